#import "${contextName}.h"

@interface ${extendContextName} : ${contextName}
${initMethod}
@end
