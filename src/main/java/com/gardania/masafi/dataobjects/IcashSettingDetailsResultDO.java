/*
 * Groups the setting and recharge option Vectors; both start null, so callers must assign them.
 */
package com.gardania.masafi.dataobjects;

import java.util.Vector;

public class IcashSettingDetailsResultDO extends BaseDO {

	public Vector<ICashSettingDO> cashSettingDOs;
	public Vector<ICashRechargeOptionDO> cashRechargeOptionDOs;
}
