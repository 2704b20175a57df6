/*
 * Describes six air pollutants and six pollution grades for display, all held in fixed parallel
 * arrays. fromName matches one of the six Chinese names and copies that pollutant's text and unit
 * entries into a new instance. It then attaches six grade instances of the same class, where unit
 * carries the concentration band for that pollutant. The static selectedIndex is shared state:
 * each recognized call writes it, and the band row is read from it, so its value persists between
 * calls. Icons and colors are Android resource ids taken from R.
 */
package app.air;

import com.elvitro.zjtq.R;

import java.util.ArrayList;

/**
 * Instances are plain mutable holders with no validation. A pollutant instance sets label, source,
 * healthEffect, unit and levels. A grade instance sets only iconRes, level, color and unit,
 * leaving the rest null or zero.
 */
public class AirPollutant {

    /**
     * On a pollutant this is the averaging period plus unit text from pollutantUnits; on a grade
     * it is the band text, such as "0-35".
     */
    private String unit;
    /**
     * An Android color resource id from levelColors, not an ARGB value, so it must be resolved
     * through resources before painting. It stays zero on pollutant instances.
     */
    private int color;
    /**
     * A mipmap resource id from levelIconIds, set only on grade instances.
     */
    private int iconRes;
    /**
     * The Chinese name followed directly by a short tag, set only on pollutant instances.
     */
    private String label;
    private String healthEffect;
    private String source;
    /**
     * Six grade instances ordered from the lowest to the highest concentration band. It is null on
     * the grade instances themselves, so the nesting is one level deep.
     */
    private ArrayList<AirPollutant> levels;
    /**
     * A grade name from levelNames; null on pollutant instances.
     */
    private String level;

    public String getUnit() {
        return unit;
    }

    public int getColor() {
        return color;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getHealthEffect() {
        return healthEffect;
    }

    public String getSource() {
        return source;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show through this instance.
     */
    public ArrayList<AirPollutant> getLevels() {
        return levels;
    }

    public String getLevel() {
        return level;
    }

    public String getLabel() {
        return label;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setIconRes(int res) {
        this.iconRes = res;
    }

    public void setHealthEffect(String healthEffect) {
        this.healthEffect = healthEffect;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setLevels(ArrayList<AirPollutant> levels) {
        this.levels = levels;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Fixes every pollutant index. The other per-pollutant arrays, the rows of levelRanges and the
     * hard-coded case strings in fromName must all follow this same order and spelling.
     */
    public static String[] pollutantNames = new String[]{"细颗粒物", "粗颗粒物", "臭氧", "二氧化氮", "二氧化硫", "一氧化碳"};
    /**
     * Explanatory text per pollutant, stored as Unicode escapes; entry i pairs with
     * pollutantNames[i].
     */
    public static String[] pollutantSources = new String[]{
            "\u7ec6\u9897\u7c92\u7269\u7684\u4e3b\u8981\u6765\u6e90\u662f\u71c3\u6599\u3001\u6728\u6750\u548c\u5176\u4ed6\u751f\u7269\u8d28\u71c3\u70e7\u6599\u7684\u71c3\u70e7\u3002\u5b83\u7684\u4e3b\u8981\u7ec4\u6210\u6210\u5206\u662f\u786b\u9178\u76d0\u3001\u785d\u9178\u76d0\u3001\u6c28\u3001\u6c2f\u5316\u94a0\u3001\u9ed1\u70ad\u3001\u77ff\u7269\u7c89\u5c18\u548c\u6c34\u3002\u5b83\u5305\u62ec\u60ac\u6d6e\u5728\u7a7a\u6c14\u4e2d\u7684\u6709\u673a\u548c\u65e0\u673a\u7269\u7684\u56fa\u4f53\u548c\u6db2\u4f53\u590d\u6742\u6df7\u5408\u7269\u3002",
            "\u53ef\u5438\u5165\u9897\u7c92\u7269\uff0c\u901a\u5e38\u662f\u6307\u7c92\u5f84\u572810\u5fae\u7c73\u4ee5\u4e0b\u7684\u9897\u7c92\u7269\uff0c\u53c8\u79f0PM10\u3002\u53ef\u5438\u5165\u9897\u7c92\u7269\u5728\u73af\u5883\u7a7a\u6c14\u4e2d\u6301\u7eed\u7684\u65f6\u95f4\u5f88\u957f\uff0c\u5bf9\u4eba\u4f53\u5065\u5eb7\u548c\u5927\u6c14\u80fd\u89c1\u5ea6\u7684\u5f71\u54cd\u90fd\u5f88\u5927\u3002\u901a\u5e38\u6765\u81ea\u5728\u672a\u94fa\u7684\u6ca5\u9752\u3001\u6c34\u6ce5\u7684\u8def\u9762\u4e0a\u884c\u9a76\u7684\u673a\u52a8\u8f66\u3001\u6750\u6599\u7684\u7834\u788e\u78be\u78e8\u5904\u7406\u8fc7\u7a0b\u4ee5\u53ca\u88ab\u98ce\u626c\u8d77\u7684\u5c18\u571f\u3002",
            "\u7a7a\u6c14\u4e2d\u8fc7\u591a\u7684\u81ed\u6c27\u5bf9\u4eba\u7c7b\u5065\u5eb7\u9020\u6210\u663e\u8457\u5f71\u54cd\u3002\u5b83\u53ef\u5bfc\u81f4\u547c\u5438\u95ee\u9898\u3001\u5f15\u53d1\u54ee\u5598\u3001\u964d\u4f4e\u80ba\u529f\u80fd\u5e76\u5f15\u8d77\u80ba\u90e8\u75be\u75c5\u3002",
            "\u4f5c\u4e3a\u4e00\u79cd\u7a7a\u6c14\u6c61\u67d3\u7269\uff0c\u4e8c\u6c27\u5316\u6c2e\u5177\u6709\u51e0\u4e2a\u76f8\u5173\u8054\u7684\u6d3b\u52a8:\u77ed\u671f\u6d53\u5ea6\u8d85\u8fc7200\u5fae\u514b/\u7acb\u65b9\u7c73\u65f6\uff0c\u5b83\u662f\u4e00-\u79cd\u5f13|\u8d77\u547c\u5438\u9053\u4e25\u91cd\u53d1\u708e\u7684\u6709\u6bd2\u6c14\u4f53\u3002\u4e8c\u6c27\u5316\u6c2e\u662f\u785d\u9178\u76d0\u6c14\u6eb6\u80f6\u7684\u4e3b\u8981\u6765\u6e90\uff0c\u6784\u6210PM2. 5\u548c\u5728\u7d2b\u5916\u7ebf\u4e0b\u81ed\u6c27\u7684\u4e3b\u8981\u90e8\u5206\u3002\u4eba\u4e3a\u91ca\u653e\u4e8c\u6c27\u5316\u6c2e\u7684\u4e3b\u8981\u6765\u6e90\u662f\u71c3\u70e7\u8fc7\u7a0b(\u4f9b\u70ed\u3001\u53d1\u7535\u4ee5\u53ca\u673a\u52a8\u8f66\u548c\u8239\u8236\u7684\u53d1\u52a8\u673a)",
            "\u4e8c\u6c27\u5316\u786b\u662f\u4e00\u79cd\u65e0\u8272\u6c14\u4f53\uff0c\u5e26\u6709\u523a\u9f3b\u7684\u6c14\u5473\u3002\u5b83\u6e90\u81ea\u77ff\u7269\u71c3\u6599(\u7164\u548c\u77f3\u6cb9) \u7684\u71c3\u70e7\u4ee5\u53ca\u5bf9\u542b\u6709\u786b\u78fa\u7684\u77ff\u7269\u7684\u51b6\u70bc\u3002\u4eba\u4e3a\u7684\u4e8c\u6c27\u5316\u786b\u4e3b\u8981\u6765\u6e90\u662f\u4e3a\u5bb6\u5ead\u53d6\u6696\u3001\u53d1\u7535\u548c\u673a\u52a8\u8f66\u800c\u71c3\u70e7\u542b\u6709\u786b\u78fa\u7684\u77ff\u7269\u71c3\u6599\u3002",
            "\u4e00\u6c27\u5316\u78b3\u901a\u5e38\u4ea7\u751f\u4e8e\u5728\u71c3\u70e7\u7684\u8fc7\u7a0b\u4e2d\u6ca1\u6709\u8db3\u591f\u7684\u6c27\u6c14\uff0c\u4e3b\u8981\u6765\u81ea\u4e8e\u706b\u5c71\u6d3b\u52a8\u548c\u5bf9\u6d41\u5c42\u4e2d\u7684\u5149\u5316\u5b66\u53cd\u5e94\u3002\u5176\u4eba\u4e3a\u4e3b\u8981\u6765\u6e90\u662f\u6c7d\u8f66\u3001\u706b\u8f66\u3001\u8f6e\u8239\u548c\u98de\u673a\u7b49\u5185\u71c3\u673a\u6392\u51fa\u7684\u5c3e\u6c14\uff0c\u706b\u529b\u53d1\u7535\u5382\u3001\u94a2\u94c1\u5382\u3001\u77f3\u6cb9\u5316\u5de5\u5382\u3001\u6c34\u6ce5\u5382\u751f\u4ea7\u8fc7\u7a0b\u4e2d\u4ea7\u751f\u7684\u5e9f\u6c14\uff0c\u4ee5\u53ca\u81ea\u7136\u548c\u4eba\u4e3a\u7684\u706b\u707e(\u5982\u68ee\u6797\u5927\u706b\uff0c\u711a\u70e7\u79f8\u79c6)\u3002"
    };
    /**
     * Averaging period and unit per pollutant. Only index 5 uses mg/m3, and row 5 of levelRanges
     * is shown beside that unit.
     */
    public static String[] pollutantUnits = new String[]{
            "24小时平均浓度(ug/m3)",
            "24小时平均浓度(ug/m3)",
            "1小时平均浓度(ug/m3)",
            "1小时平均浓度(ug/m3)",
            "24小时平均浓度(ug/m3)",
            "1小时平均浓度(mg/m3)"
    };
    /**
     * Health text per pollutant, indexed like pollutantNames.
     */
    public static String[] healthEffects = new String[]{
            "\u7ec6\u9897\u7c92\u7269\u5bf9\u4eba\u4f53\u5065\u5eb7\u7684\u5371\u5bb3\u8981\u66f4\u5927\uff0c\u56e0\u4e3a\u76f4\u5f84\u8d8a\u5c0f\uff0c\u8fdb\u5165\u547c\u5438\u9053\u7684\u90e8\u4f4d\u8d8a\u6df1\u300210\u03bcm\u76f4\u5f84\u7684\u9897\u7c92\u7269\u901a\u5e38\u6c89\u79ef\u5728\u4e0a\u547c\u5438\u9053\uff0c2um\u4ee5\u4e0b\u7684\u53ef\u6df1\u5165\u5230\u7ec6\u652f\u6c14\u7ba1\u548c\u80ba\u6ce1\u3002\u7ec6\u9897\u7c92\u7269\u8fdb\u5165\u4eba\u4f53\u5230\u80ba\u6ce1\u540e\uff0c\u76f4\u63a5\u5f71\u54cd\u80ba\u7684\u901a\u6c14\u529f\u80fd\uff0c\u4f7f\u673a\u4f53\u5bb9\u6613\u5904\u5728\u7f3a\u6c27\u72b6\u6001\u3002\u5bf9\u9897\u7c92\u7684\u957f\u671f\u66b4\u9732\u53ef\u5f15\u53d1\u5fc3\u8840\u7ba1\u75c5\u548c\u547c\u5438\u9053\u75be\u75c5\u4ee5\u53ca\u80ba\u764c\u3002\u5f53\u7a7a\u6c14\u4e2dPM2.5\u7684\u6d53\u5ea6\u957f\u671f\u9ad8\u4e8e10\u03bcg/m3,\u5c31\u4f1a\u5e26\u6765\u6b7b\u4ea1\u98ce\u9669\u7684\u4e0a\u5347\u3002\u6d53\u5ea6\u6bcf\u589e\u52a010\u03bcg/m3,\u603b\u6b7b\u4ea1\u98ce\u9669\u4e0a\u53474%\uff0c\u5fc3\u80ba\u75be\u75c5\u5e26\u6765\u7684\u6b7b\u4ea1\u98ce\u9669\u4e0a\u53476%\uff0c\u80ba\u764c\u5e26\u6765\u7684\u6b7b\u4ea1\u98ce\u9669\u4e0a\u53478%\u3002\u6b64\u5916\uff0cPM2.5\u6781\u6613\u5438\u9644\u591a\u73af\u82b3\u70c3\u7b49\u6709\u673a\u6c61\u67d3\u7269\u548c\u91cd\u91d1\u5c5e\uff0c\u4f7f\u81f4\u764c\u3001\u81f4\u7578\u3001\u81f4\u7a81\u53d8\u7684\u673a\u7387\u660e\u663e\u5347\u9ad8\u3002",
            "\u53ef\u5438\u5165\u9897\u7c92\u7269\u88ab\u4eba\u5438\u5165\u540e\uff0c\u4f1a\u7d2f\u79ef\u5728\u547c\u5438\u7cfb\u7edf\u4e2d\uff0c\u5f15\u53d1\u8bb8\u591a\u75be\u75c5\u3002\u5bf9\u7c97\u9897\u7c92\u7269\u7684\u66b4\u9732\u53ef\u4fb5\u5bb3\u547c\u5438\u7cfb\u7edf\uff0c\u8bf1\u53d1\u54ee\u5598\u75c5\u3002\u8d8a\u7ec6\u5c0f\u7684\u9897\u7c92\u7269\u5bf9 \u4eba\u4f53\u5371\u5bb3\u8d8a\u5927\uff0c\u7c92\u5f84\u8d85\u8fc710\u5fae\u7c73\u7684\u9897\u7c92\u7269\u53ef\u88ab\u9f3b\u6bdb\u5438\u7559\uff0c\u4e5f\u53ef\u901a\u8fc7\u54b3\u55fd\u6392\u51fa\u4eba\u4f53\uff0c\u800c\u7c92\u5f84\u5c0f\u4e8e10\u5fae\u7c73\u7684\u53ef\u5438\u5165\u9897\u7c92\u7269\u53ef\u968f\u4eba\u7684\u547c\u5438\u6c89\u79ef\u80ba\u90e8\uff0c\u751a\u81f3\u53ef\u4ee5\u8fdb\u5165\u80ba\u6ce1\u3001\u8840\u6db2\u3002\u5728\u80ba\u90e8\u6c89\u79ef\u7387\u6700\u9ad8\u7684\u662f\u7c92\u5f84\u4e3a1\u5fae\u7c73\u5de6\u53f3\u7684\u9897\u7c92\u7269\u3002\u8fd9\u4e9b\u9897\u7c92\u7269\u5728\u80ba\u6ce1\u4e0a\u6c89\u79ef\u4e0b\u6765\uff0c\u635f\u4f24\u80ba\u6ce1\u548c\u7c98\u819c\uff0c\u5f15\u8d77\u80ba\u7ec4\u7ec7\u7684\u6162\u6027\u7ea4\u7ef4\u5316\uff0c\u5bfc\u81f4\u80ba\u5fc3\u75c5\uff0c\u52a0\u91cd\u54ee\u5598\u75c5\uff0c\u5f15\u8d77\u6162\u6027\u9f3b\u54bd\u708e\u3001\u6162\u6027\u652f\u6c14\u7ba1\u708e\u7b49\u4e00\u7cfb\u5217\u75c5\u53d8\uff0c\u4e25\u91cd\u7684\u53ef\u5371\u53ca\u751f\u547d\u3002\u9897\u7c92\u7269\u5bf9L\u7ae5\u548c\u8001\u5e74\u4eba\u7684\u5371\u5bb3\u5c24\u4e3a\u660e\u663e\u3002",
            "\u5730\u9762\u7684\u81ed\u6c27\u662f\u5149\u5316\u5b66\u70df\u96fe\u7684\u4e00\u4e2a\u4e3b\u8981\u7ec4\u6210\u90e8\u5206\u3002\u5b83\u662f\u7531\u8bf8\u5982\u8f66\u8f86\u548c\u5de5\u4e1a\u91ca\u653e\u51fa\u7684\u6c27\u5316\u6c2e(NOx) \u7b49\u6c61\u67d3\u7269\u4ee5\u53ca\u7531\u673a\u52a8\u8f66\u3001\u6eb6\u5242\u548c\u5de5\u4e1a\u91ca\u653e\u7684\u6325\u53d1\u6027\u6709\u673a\u5316\u5408\u7269(VOCs) \u4e0e\u9633\u5149\u53cd\u5e94\u800c\u5f62\u6210\u3002\u9633\u5149\u707f\u70c2\u65f6\uff0c\u81ed\u6c27\u6c61\u67d3\u6700\u4e3a\u4e25\u91cd\u3002",
            "\u6d41\u884c\u75c5\u5b66\u7814\u7a76\u8868\u660e\uff0c\u54ee\u5598\u513f\u7ae5\u53d1\u751f\u652f\u6c14\u7ba1\u708e\u75c7\u72b6\u7684\u589e\u591a\u4e0e\u957f\u671f\u63a5\u89e6\u4e8c\u6c27\u5316\u6c2e\u6709\u5173\u3002\u76ee\u524d\u5728\u6b27\u6d32\u548c\u5317\u7f8e\u4e00\u4e9b\u57ce\u5e02\u4e2d\u80ba\u529f\u80fd\u51cf\u5f31\u73b0\u8c61\u7684\u589e\u52a0\u4e5f\u4e0e\u76ee\u524d\u6d4b\u91cf(\u6216\u89c2\u5bdf\u5230)\u7684\u4e8c\u6c27\u5316\u6c2e\u7684\u6d53\u5ea6\u6709\u5173\u3002",
            "\u4e8c\u6c27\u5316\u786b\u53ef\u5f71\u54cd\u547c\u5438\u7cfb\u7edf\u548c\u80ba\u529f\u80fd\uff0c\u5e76\u523a\u6fc0\u773c\u775b\u3002\u547c\u5438\u9053\u7684\u708e\u75c7\u5bfc\u81f4\u54b3\u55fd\u3001\u7c98\u6db2\u5206\u6ccc\u3001\u52a0\u91cd\u54ee\u5598\u548c\u6162\u6027\u652f\u6c14\u7ba1\u708e\u5e76\u4f7f\u4eba\u4eec\u66f4\u6613\u60a3\u547c\u5438\u9053\u611f\u67d3\u3002\u5728\u7a7a\u6c14\u4e2d\u4e8c\u6c27\u5316\u786b\u6c34\u5e73\u8f83\u9ad8\u7684\u65e5\u5b50\u91cc\uff0c\u56e0\u5fc3\u810f\u75c5\u53bb\u533b\u9662\u5c31\u8bca\u7684\u4eba\u589e\u591a\uff0c\u6b7b\u4ea1\u7387\u589e\u957f\u3002\u5f53\u4e8c\u6c27\u5316\u786b\u4e0e\u6c34\u7ed3\u5408\u65f6\u5f62\u6210\u786b\u9178\uff0c\u8fd9\u662f\u9178\u96e8\u7684\u4e3b\u8981\u6210\u5206\uff0c\u662f\u9020\u6210\u6811\u6728\u6b7b\u4ea1\u7684\u4e00\u4e2a\u539f\u56e0\u3002",
            "\u66b4\u9732\u5728\u6c27\u5316\u78b3\u4e2d\u53ef \u80fd\u4e25\u91cd\u635f\u5bb3\u5fc3\u810f\u548c\u4e2d\u67a2\u795e\u7ecf\u7cfb\u7edf\uff0c\u5e76\u4ea7\u751f\u540e\u9057\u75c7\u3002\u4e00\u6c27\u5316\u78b3\u53ef\u80fd\u4ee4\u5b55\u5987\u80ce\u513f\u4ea7\u751f\u4e25\u91cd\u7684\u4e0d\u826f\u5f71\u54cd\u3002\u6700\u5e38\u89c1\u7684\u4e00\u6c27\u5316\u78b3\u4e2d\u6bd2\u75c7\u72b6\u662f\u5934\u75bc\uff0c\u6076\u5fc3\uff0c\u5455\u5410\uff0c\u5934\u6655\uff0c\u75b2\u52b3\u548c\u865a\u5f31\u7684\u611f\u89c9\uff0c\u5305\u62ec\u89c6\u7f51\u819c\u51fa\u8840\u3002"
    };

    /**
     * Six grade names in grade order; levelIconIds, levelColors and each levelRanges row use the
     * same column order.
     */
    public static String[] levelNames = new String[]{"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
    /**
     * Its length, six, sets how many grades fromName builds. levelNames, levelColors and every
     * levelRanges row need at least this many entries, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] levelIconIds = {R.mipmap.ic_level_1, R.mipmap.ic_level_2,
            R.mipmap.ic_level_3, R.mipmap.ic_level_4,
            R.mipmap.ic_level_5, R.mipmap.ic_level_6};
    /**
     * Rows are pollutants and columns are grades; for example, levelRanges[2][1] is "161-200", the
     * second band of the third pollutant. Bands are inclusive ranges kept as display strings, not
     * parsed numbers.
     */
    public static String[][] levelRanges = new String[][]{
            {"0-35", "36-75", "76-115", "116-150", "151-250", "251-500"},
            {"0-50", "51-150", "151-250", "251-350", "351-420", "421-600"},
            {"0-160", "161-200", "201-300", "301-400", "401-800", "801-1200"},
            {"0-100", "101-200", "201-700", "701-1200", "1201-2340", "2341-3840"},
            {"0-50", "51-150", "151-475", "476-800", "801-1600", "1601-2100"},
            {"0-5", "6-10", "11-35", "36-60", "61-90", "91-150"}};

    /**
     * Color resource ids per grade, indexed like levelNames.
     */
    public static int[] levelColors = new int[]{R.color.color_42e100, R.color.color_a1ff0e,
            R.color.color_c4f800, R.color.color_fed801,
            R.color.color_fd9d02, R.color.color_fe0102};
    /**
     * Shared by all calls and starts at 0. fromName writes it only on a recognized name and always
     * reads it to choose the band row, so a call that matches nothing reuses the row from the last
     * match, or row 0 if there was none.
     */
    public static int selectedIndex = 0;

    /**
     * Builds the pollutant for the given Chinese name; an unknown name keeps the previously selected index.
     */
    public static AirPollutant fromName(String name) {
        // A fresh pollutant instance is built on each call; nothing is cached between calls.
        AirPollutant item = new AirPollutant();
        // A switch on a String compares with equals, so matching is exact. A null name throws
        // NullPointerException here, before selectedIndex changes. With no default branch, an
        // unknown name leaves label, source, healthEffect and unit null.
        switch (name) {
            case "细颗粒物":
                selectedIndex = 0;
                // The tag is appended with no separator, so "细颗粒物" becomes "细颗粒物Pm2.5".
                item.setLabel(pollutantNames[0] + "Pm2.5");
                item.setSource(pollutantSources[0]);
                item.setHealthEffect(healthEffects[0]);
                item.setUnit(pollutantUnits[0]);
                break;
            case "粗颗粒物":
                selectedIndex = 1;
                item.setLabel(pollutantNames[1] + "Pm10");
                item.setSource(pollutantSources[1]);
                item.setHealthEffect(healthEffects[1]);
                item.setUnit(pollutantUnits[1]);
                break;
            case "臭氧":
                selectedIndex = 2;
                item.setLabel(pollutantNames[2] + "O3");
                item.setSource(pollutantSources[2]);
                item.setHealthEffect(healthEffects[2]);
                item.setUnit(pollutantUnits[2]);
                break;
            case "二氧化氮":
                selectedIndex = 3;
                item.setLabel(pollutantNames[3] + "No2");
                item.setSource(pollutantSources[3]);
                item.setHealthEffect(healthEffects[3]);
                item.setUnit(pollutantUnits[3]);
                break;
            case "二氧化硫":
                selectedIndex = 4;
                item.setLabel(pollutantNames[4] + "So2");
                item.setSource(pollutantSources[4]);
                item.setHealthEffect(healthEffects[4]);
                item.setUnit(pollutantUnits[4]);
                break;
            case "一氧化碳":
                selectedIndex = 5;
                item.setLabel(pollutantNames[5] + "Co");
                item.setSource(pollutantSources[5]);
                item.setHealthEffect(healthEffects[5]);
                item.setUnit(pollutantUnits[5]);
                break;
        }

        // A new list is built on each call, so results from separate calls share no grade objects.
        ArrayList<AirPollutant> levels = new ArrayList<>();

        // Picks the row for the pollutant just matched; for "臭氧", selectedIndex is 2 and the row
        // runs from "0-160" to "801-1200".
        String[] range = levelRanges[selectedIndex];

        // Builds grade i from column i of each grade array. For "一氧化碳" (index 5), i = 3 gives
        // "中度污染", color_fed801 and unit "36-60".
        for (int i = 0; i < levelIconIds.length; i++) {
            AirPollutant level = new AirPollutant();
            level.setIconRes(levelIconIds[i]);
            level.setLevel(levelNames[i]);
            level.setColor(levelColors[i]);
            // The band text goes into unit because the class has no separate band field, so unit
            // means different things on pollutant and grade instances.
            level.setUnit(range[i]);
            levels.add(level);
        }

        // The list is attached only after all six grades are built; the grades hold no link back
        // to this pollutant.
        item.setLevels(levels);

        return item;
    }
}
