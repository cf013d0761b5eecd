#import "${nameOfClass}.h"

// Written once and then kept: your own code for ${nameOfClass} goes here.
@interface CustomUI_${nameOfClass} : ${nameOfClass}
@end
