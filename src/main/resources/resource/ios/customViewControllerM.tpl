#import "CustomUI_${nameOfClass}.h"

@implementation CustomUI_${nameOfClass}
@end
