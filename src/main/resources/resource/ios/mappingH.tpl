#import <Foundation/Foundation.h>
#import "${contextName}.h"

@interface UM${mappingName}Mapping : NSObject
@property (retain) UMEntityContext* fromObject;
@property (retain) ${contextName}* toObject;
-(void)mapping;
-(void)remapping;
@end
