package ${package};

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

/**
 * Adapter of list ${name} in ${project}: one item per data set, laid out by R.layout.${layoutname}.
 */
public class ${name}Adapter extends BaseAdapter {
	protected Activity activity;
	protected List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

	public ${name}Adapter(Activity activity) {
		this.activity = activity;
	}

	public void onInit(Bundle savedInstanceState) {
		((ListView) activity.findViewById(R.id.${name})).setAdapter(this);
	}

	public void onLoad() {
	}

	public void onDatabing() {
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = activity.getLayoutInflater().inflate(R.layout.${layoutname}, parent, false);
		Map<String, Object> dataSet = items.get(position);
${databing}
		return view;
	}
}
