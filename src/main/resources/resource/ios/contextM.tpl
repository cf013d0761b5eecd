#import "${contextName}.h"

@implementation ${contextName}
${setMethod}
@end
