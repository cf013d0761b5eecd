#import "UM${mappingName}ExtendMapping.h"

@implementation UM${mappingName}ExtendMapping
@end
