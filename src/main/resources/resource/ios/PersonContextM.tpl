#import "${extendContextName}.h"
#import "UM${mappingName}ExtendMapping.h"

// Fills a ${extendContextName} from the source context through its mapping.
${extendContextName}* load_${mappingName}(UMEntityContext* source){
    ${extendContextName}* context = [[${extendContextName} alloc] init];
    UM${mappingName}ExtendMapping* mapping = [[UM${mappingName}ExtendMapping alloc] init];
    mapping.fromObject = source;
    mapping.toObject = context;
    [mapping mapping];
    return context;
}
