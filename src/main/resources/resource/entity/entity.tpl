package ${package};

import java.util.HashMap;
import java.util.Map;

/**
 * Generated entity: a value per field, read and written through the accessors below.
 */
public class ${name} {
	private Map<Object, Object> values = new HashMap<Object, Object>();

	protected Object get(Object field) {
		return values.get(field);
	}

	protected void set(Object field, Object value) {
		values.put(field, value);
	}

${getset}
}
