#import <UIKit/UIKit.h>
${classChilds}

@interface ${nameOfClass} : UIViewController <UITableViewDelegate, UITableViewDataSource>
@property (retain) UIViewController* parentController;
@property (retain) NSDictionary* contextDictionary;
@property (retain) UMPListView* ${id};
@property (retain) UIView* headerView;
@property (retain) UIView* contentView;
${addChildPropertys}
- (id)initWithParentCtl:(UIViewController*)parent;
@end
