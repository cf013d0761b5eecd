#import <UIKit/UIKit.h>
${classChilds}

@interface ${nameOfClass} : UMPSlidingController
@property (retain) UIViewController* parentController;
@property (retain) NSDictionary* contextDictionary;
@property (retain) UIView* ${id};
${addChildPropertys}
- (id)initWithParentCtl:(UIViewController*)parent;
@end
