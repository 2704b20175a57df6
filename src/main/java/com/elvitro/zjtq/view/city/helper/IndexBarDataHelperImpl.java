/*
 * Prepares a list for the index bar in three steps that setSourceData chains in order: convert
 * fills in pinyin, fillIndexTag derives each tag from that pinyin, and sortSourceDatas orders the
 * list. getSortedIndexDatas then collects the distinct tags of a sorted list. Every step changes
 * the entries in place and returns the helper for chaining.
 */
package com.elvitro.zjtq.view.city.helper;

import com.elvitro.zjtq.bean.BaseIndexPinyinBean;
import com.elvitro.zjtq.bean.CityBean;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.Collections;
import java.util.List;

/**
 * Gives each entry the pinyin of its text and, from it, an index tag: the first letter A-Z, or
 * "#". A city carries its pinyin (cityEn), which also settles characters read two ways (长沙).
 * Entries that come with a tag (the header rows) keep it and stay in front.
 */
public class IndexBarDataHelperImpl implements IIndexBarDataHelper {

    @Override
    public IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> sourceDatas) {
        for (BaseIndexPinyinBean bean : sourceDatas) {
            // Entries that already have a tag, or have no text, get no new pinyin.
            if (bean.getBaseIndexTag() != null || bean.getTarget() == null) {
                continue;
            }
            if (bean instanceof CityBean && ((CityBean) bean).getCityEn() != null) {
                bean.setBaseIndexPinyin(((CityBean) bean).getCityEn().toUpperCase());
                continue;
            }
            StringBuilder pinyin = new StringBuilder();
            for (char c : bean.getTarget().toCharArray()) {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
                // pinyin4j returns readings with a tone digit, so the first reading, e.g. "bei3",
                // becomes "BEI". A character with no reading, such as a Latin letter or digit, is
                // kept and uppercased.
                pinyin.append(readings != null && readings.length > 0
                        ? readings[0].replaceAll("[0-9]", "").toUpperCase() : String.valueOf(c).toUpperCase());
            }
            bean.setBaseIndexPinyin(pinyin.toString());
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper fillIndexTag(List<? extends BaseIndexPinyinBean> sourceDatas) {
        for (BaseIndexPinyinBean bean : sourceDatas) {
            String pinyin = bean.getBaseIndexPinyin();
            if (bean.getBaseIndexTag() == null && pinyin != null) {
                // Empty pinyin, or a first character outside A-Z such as "1", gets "#".
                String first = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1);
                bean.setBaseIndexTag(first.matches("[A-Z]") ? first : "#");
            }
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        Collections.sort(sourceDatas, (a, b) -> {
            if (a.getBaseIndexPinyin() == null || b.getBaseIndexPinyin() == null) {
                // An entry without pinyin sorts before one with it, since false compares below
                // true. Collections.sort is stable, so such rows keep their order.
                return Boolean.compare(a.getBaseIndexPinyin() != null, b.getBaseIndexPinyin() != null);
            }
            if (!a.getBaseIndexTag().equals(b.getBaseIndexTag())) {
                // "#" goes after every letter and other tags compare alphabetically. Within one
                // tag, the full pinyin decides, e.g. "BAODING" before "BEIJING".
                return "#".equals(a.getBaseIndexTag()) ? 1 : "#".equals(b.getBaseIndexTag()) ? -1
                        : a.getBaseIndexTag().compareTo(b.getBaseIndexTag());
            }
            return a.getBaseIndexPinyin().compareTo(b.getBaseIndexPinyin());
        });
        return this;
    }

    @Override
    public IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> sourceDatas, List<String> indexDatas) {
        for (BaseIndexPinyinBean bean : sourceDatas) {
            String tag = bean.getBaseIndexTag();
            // Tags are added in first-seen order, so on a sorted list they come out A-Z, then "#".
            if (tag != null && !indexDatas.contains(tag)) {
                indexDatas.add(tag);
            }
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper setSourceData(List<? extends BaseIndexPinyinBean> sourceDatas) {
        return convert(sourceDatas).fillIndexTag(sourceDatas).sortSourceDatas(sourceDatas);
    }
}
