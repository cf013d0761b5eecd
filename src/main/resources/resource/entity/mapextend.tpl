package ${package};

/**
 * Mapping ${extendname}: change the mapping of ${name} here.
 */
public class ${extendname} extends ${name} {
}
