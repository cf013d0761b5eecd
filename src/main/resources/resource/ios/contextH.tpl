#import <Foundation/Foundation.h>
#import "UMEntityContext.h"

@interface ${contextName} : UMEntityContext
${initMethod}
@end
