/*
 * Four independent JUnit tests pin fixed inputs to the expected outputs of ValidateUtil,
 * DateUtils, LevelUtils and HidePhoneUtil. They share no state, so they can run in any order.
 */
package com.seldevo.coolcustomer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seldevo.coolcustomer.R;

import org.junit.Test;

import java.util.GregorianCalendar;

/**
 * 注册、收货地址、发帖、等级图标、支付密码页所依赖的规则
 */
public class UtilsRulesTest {

    @Test
    public void mobileNumberRule() {
        assertTrue(ValidateUtil.isMobileNO("13800138000"));
        assertTrue(ValidateUtil.isMobileNO("19912345678"));
        // Right length and all digits, but the 12 prefix must still be rejected, so the rule
        // checks the leading digits and not only the length.
        assertFalse(ValidateUtil.isMobileNO("12345678901"));
        // Ten digits here and twelve on the next line cover the length bound from both sides.
        assertFalse(ValidateUtil.isMobileNO("1380013800"));
        assertFalse(ValidateUtil.isMobileNO("138001380000"));
        assertFalse(ValidateUtil.isMobileNO("1380013800a"));
        assertFalse(ValidateUtil.isMobileNO(""));
    }

    @Test
    public void photoFileNameFormat() {
        // GregorianCalendar counts months from zero, so 4 is May, which is why 05 appears in the
        // expected strings; the time is built in the JVM's default zone.
        long time = new GregorianCalendar(2016, 4, 3, 14, 5, 9).getTimeInMillis();
        // The quoted IMG is expected as literal text, followed by the date and time digits with no
        // separators.
        assertEquals("IMG_20160503140509", DateUtils.format(time, "'IMG'_yyyyMMddHHmmss"));
        assertEquals("2016-05-03", DateUtils.format(time, "yyyy-MM-dd"));
    }

    @Test
    public void levelIconThresholds() {
        LevelUtils levelUtils = new LevelUtils();
        // These inputs sit at the boundaries: 3 still has its own icon, 4 switches to the g icon,
        // and 5 and everything above it, such as 12, give the t icon.
        assertEquals(R.drawable.person_level_zero, levelUtils.getLevelImageRes(0));
        assertEquals(R.drawable.person_level_three, levelUtils.getLevelImageRes(3));
        assertEquals(R.drawable.person_level_g, levelUtils.getLevelImageRes(4));
        assertEquals(R.drawable.person_level_t, levelUtils.getLevelImageRes(5));
        assertEquals(R.drawable.person_level_t, levelUtils.getLevelImageRes(12));
        // The white variants are checked on separately constructed instances with argument 0.
        assertEquals(R.drawable.person_level_one_white, new LevelUtils(0).getLevelImageResForWhite(1));
        assertEquals(R.drawable.person_level_t_white, new LevelUtils(0).getLevelImageResForWhite(9));
    }

    @Test
    public void phoneMasking() {
        // The middle four digits, the fourth to the seventh, are replaced by stars.
        assertEquals("138****8000", HidePhoneUtil.hidePhoneUtil("13800138000"));
        // 不是11位手机号(如用户名)不做处理
        assertEquals("admin", HidePhoneUtil.hidePhoneUtil("admin"));
        // A ten-digit string is returned unchanged, just like the non-phone username above.
        assertEquals("1380013800", HidePhoneUtil.hidePhoneUtil("1380013800"));
    }
}
