package ${package};

import java.util.HashMap;
import java.util.Map;

/**
 * Generated context: a value per field, read and written through the accessors below.
 */
public class ${name} implements ${name}Mapping.Values {
	private Map<String, Object> values = new HashMap<String, Object>();

	public Object getValue(String field) {
		return values.get(field);
	}

	public void setValue(String field, Object value) {
		values.put(field, value);
	}

${getset}
}
