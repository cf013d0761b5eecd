#import "${extendContextName}.h"

@implementation ${extendContextName}
${setExtendMethod}
@end
