package cn.ixvito.common.notgarble.r.actvity;

/**
 * Keys of the module urls kept in ServiceApplication's hlink map.
 */
public class ModulKeys {
	/** 应用内启动图地址 */
	public static final String MODUL0016 = "modul0016";
}
