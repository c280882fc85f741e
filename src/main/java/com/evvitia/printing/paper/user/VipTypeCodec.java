package com.evvitia.printing.paper.user;

import com.evvitia.printing.paper.loginAndVip.model.VipGoodsModel;

/**
 * Names of the membership types: "0" has no end date, "1" is monthly, "2" yearly.
 */
public class VipTypeCodec {
    public static String getVipTypeName(String vipType) {
        if ("0".equals(vipType)) {
            return VipGoodsModel.FOREVER_VIP;
        } else if ("1".equals(vipType)) {
            return VipGoodsModel.MONTH_VIP;
        } else if ("2".equals(vipType)) {
            return VipGoodsModel.YEAR_VIP;
        }
        return "普通用户";
    }
}
