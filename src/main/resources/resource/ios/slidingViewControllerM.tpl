#import "${nameOfClass}.h"
${importChildHs}

${controllerC}
${context}

@implementation ${nameOfClass}
@synthesize parentController = _parentController;
@synthesize contextDictionary = _contextDictionary;
@synthesize ${id} = _${id};
${addChildSynthesizes}

- (id)initWithParentCtl:(UIViewController*)parent
{
    self = [super init];
    if (self) {
        _parentController = parent;
    }
    return self;
}

- (void)viewDidLoad
{
    [super viewDidLoad];
    ${selfView}
${selfViewbackgroundColor}
${selfViewbackgroundImage}
${initChilds}
${addChilds}
${setviewDidLoads}
${dataBinds}
${onload}
}

${actions}
@end
