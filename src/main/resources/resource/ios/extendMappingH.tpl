#import "UM${mappingName}Mapping.h"

@interface UM${mappingName}ExtendMapping : UM${mappingName}Mapping
@end
