#import <UIKit/UIKit.h>
${classChilds}

@interface ${nameOfClass} : UIViewController
@property (retain) UIViewController* parentController;
@property (retain) NSDictionary* contextDictionary;
@property (retain) UIView* ${id};
${addChildPropertys}
- (id)initWithParentCtl:(UIViewController*)parent;
@end
