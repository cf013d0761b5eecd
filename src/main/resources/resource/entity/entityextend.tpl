package ${package};

/**
 * Entity ${extendname}: change the accessors of ${name} here.
 */
public class ${extendname} extends ${name} {
${extendgetset}
}
