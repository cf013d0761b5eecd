#import "AppDelegate.h"
${importChildHs}

@implementation AppDelegate
@synthesize window = _window;
@synthesize navigationCtl = _navigationCtl;
@synthesize plugDict = _plugDict;
${addChildSynthesizes}

- (BOOL)application:(UIApplication *)application didFinishLaunchingWithOptions:(NSDictionary *)launchOptions
{
    self.window = [[UIWindow alloc] initWithFrame:[[UIScreen mainScreen] bounds]];
    _plugDict = [[NSMutableDictionary alloc] init];
    ${setRootViewControllerForApplicationDidFinishLaunching}
    ${viewDidLoads}
    [self.window makeKeyAndVisible];
    return YES;
}
@end
