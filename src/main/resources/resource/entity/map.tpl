package ${package};

/**
 * Copies the fields between a context and the objects they come from.
 */
public class ${name} {

	/**
	 * What the mapping reads and writes.
	 */
	public interface Values {
		Object getValue(String field);

		void setValue(String field, Object value);
	}

	public void mapping(Values fromObject, Values toObject) {
${mapping}
	}

	public void remapping(Values fromObject, Values toObject) {
${remapping}
	}
}
