package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * One car model with its specs, as CarDetailAdapter shows it: name and price, engine size (litres),
 * gearbox, body structure, size, wheelbase, warranty, fuel use, top speed and drive mode.
 */
public class CarProducts implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Every spec is a plain string shown as given; none is parsed or converted here.
	 */
	public String name;
	public String price;
	public String engin;
	public String gearBox;
	public String structure;
	public String size;
	public String wheelBase;
	public String warranty;
	public String fuel;
	public String maxSpeed;
	public String driveMode;
}
