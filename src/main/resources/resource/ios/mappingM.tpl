#import "UM${mappingName}Mapping.h"

@implementation UM${mappingName}Mapping
@synthesize fromObject = _fromObject;
@synthesize toObject = _toObject;

-(void)mapping{
${mappingto}
}

-(void)remapping{
${remapping}
}
@end
