#import <UIKit/UIKit.h>
${classChilds}

@interface AppDelegate : UIResponder <UIApplicationDelegate>
@property (strong, nonatomic) UIWindow *window;
@property (retain) UINavigationController* navigationCtl;
@property (retain) NSMutableDictionary* plugDict;
${addChildPropertys}
@end
