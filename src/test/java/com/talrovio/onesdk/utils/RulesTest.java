/*
 * Pins down small data and utility rules with worked inputs: how GameParams stores, merges, copies
 * and converts to GameData, several CommonUtils helpers, and how LanguageUtil maps locales. No
 * server is involved.
 */
package com.talrovio.onesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrovio.onesdk.TestSupport;
import com.talrovio.onesdk.framework.data.GameData;
import com.talrovio.onesdk.platform.internal.data.GameParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void gameParamsDataRules() {
        GameParams params = new GameParams();
        // getData falls back to the default both for a missing key and for one stored as "".
        assertEquals("def", params.getData("missing", "def"));
        params.setData("empty", "");
        assertEquals("def", params.getData("empty", "def"));
        params.setData("coin_num", "5");
        // Setting null does not overwrite the existing value, so "5" is still there.
        params.setData("coin_num", null);
        assertEquals("5", params.getData("coin_num", "1"));
        // The three-argument form keeps nested values under a parent key, separate from the flat
        // ones.
        assertEquals("def", params.getData("parent", "k", "def"));
        params.setData("parent", "k", "v");
        assertEquals("v", params.getData("parent", "k", "def"));

        Map<String, String> extra = new HashMap<>();
        extra.put("vip_grade", "3");
        extra.put("skip", null);
        // setMap merges instead of replacing. coin_num keeps "5", vip_grade is added, and the
        // null-valued "skip" is dropped.
        params.setMap(extra);
        assertEquals("5", params.getData("coin_num", "1"));
        assertFalse(params.getMap().containsKey("skip"));

        params.setRoleId("r1");
        params.setUuid("u1");
        params.setIsGuest("1");
        params.setMigrate_config_id("m1");
        // copy keeps roleId, migrate_config_id and map values, and it uses a new map. It does not
        // carry the uuid, and it turns isGuest "1" into "2".
        GameParams copy = params.copy();
        assertEquals("r1", copy.getRoleId());
        assertNull(copy.getUuid());
        assertEquals("2", copy.getIsGuest());
        assertEquals("m1", copy.getMigrate_config_id());
        assertEquals("3", copy.getData("vip_grade", "0"));
        assertTrue(copy.getMap() != params.getMap());

        // convert carries the uuid and an equal map, and GameData.copy keeps uuid, spServerId and
        // osdkUserId.
        GameData data = params.convert();
        assertEquals("u1", data.getUuid());
        assertEquals(params.getMap(), data.getMap());
        data.setSpServerId("sp1");
        data.setOsdkUserId("o1");
        GameData dataCopy = data.copy();
        assertEquals("u1", dataCopy.getUuid());
        assertEquals("sp1", dataCopy.getSpServerId());
        assertEquals("o1", dataCopy.getOsdkUserId());
    }

    @Test
    public void commonUtilsRules() {
        // the number of chars that fit: "ab" of "ab中", none of "中"
        assertEquals(2, CommonUtils.getLengthPos("ab中", 3));
        assertEquals(3, CommonUtils.getLengthPos("abc", 3));
        assertEquals(0, CommonUtils.getLengthPos("中", 1));

        Map<String, String> query = CommonUtils.paramWithUrlString("x?a=1&b=&c=2&d=e=f");
        // Only two of the four pairs are kept and c is one of them, so pairs like b= or d=e=f do
        // not both survive.
        assertEquals(2, query.size());
        assertEquals("2", query.get("c"));
        // A string with no '?' gives an empty map.
        assertTrue(CommonUtils.paramWithUrlString("no-query").isEmpty());

        Map<String, Object> sign = new HashMap<>();
        sign.put("b", " 2 ");
        sign.put("a", "1");
        sign.put("c", "");
        sign.put("d", null);
        // Keys are sorted, values are trimmed, and empty or null values are left out, so {b:" 2 ",
        // a:"1", c:"", d:null} becomes a=1&b=2.
        assertEquals("a=1&b=2", CommonUtils.getInstance().assembleParams(sign));
        assertEquals("", CommonUtils.getInstance().assembleParams(new HashMap<>()));

        CommonUtils utils = new CommonUtils();
        // The window counts from the last call that returned false. 1400 and 1499 fall within 500
        // of 1000, and 1500 is exactly 500 away, which no longer counts as fast.
        assertFalse(utils.isFastClick(1000));
        assertTrue(utils.isFastClick(1400));
        assertTrue(utils.isFastClick(1499));
        assertFalse(utils.isFastClick(1500));

        Map<String, Object> map = new HashMap<>();
        map.put("blank", "");
        map.put("zero", 0);
        // An empty string counts as missing, while 0 is kept. A null map gives the default.
        assertEquals("d", CommonUtils.getOrDefault(map, "blank", "d"));
        assertEquals(0, CommonUtils.getOrDefault(map, "zero", 1));
        assertEquals("d", CommonUtils.getOrDefault(null, "x", "d"));
    }

    @Test
    public void languageRules() {
        TestSupport.secret();
        // The default locale is saved and restored in finally so later tests keep it.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.US);
            assertEquals("en", LanguageUtil.getInstance().getLanguage());
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            assertEquals("zh-CN", LanguageUtil.getInstance().getLanguage());
            Locale.setDefault(Locale.TRADITIONAL_CHINESE);
            assertEquals("zh-TW", LanguageUtil.getInstance().getLanguage());
            Locale.setDefault(Locale.JAPAN);
            // falls back to onesdk_config.json's "language"
            assertEquals("zh-CN", LanguageUtil.getInstance().getLanguage());
            // "ja" maps to English here.
            assertEquals(Locale.ENGLISH, LanguageUtil.getInstance().getLocalLanguage("ja"));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
