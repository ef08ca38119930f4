package in.sylanor.adlabs;

import com.adlabs.themepark.R;

import in.sylanor.util.Constant;

/** MapActivity for the water park: its blue layout, and the route leads to the water park. */
public class MapAquaActivity extends MapActivity {

	@Override
	protected int layout() {
		return R.layout.activity_map_aqua;
	}

	@Override
	protected String destination() {
		return Constant.ee_brand_water_park + ", Khopoli";
	}
}
