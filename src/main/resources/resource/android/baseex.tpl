package ${package};

/**
 * Written once and then kept: override the action methods of ${name}Activity here.
 */
public class ${name}ExtendActivity extends ${name}Activity {
${methods}
}
