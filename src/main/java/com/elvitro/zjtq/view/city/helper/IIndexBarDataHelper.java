/*
 * Declares the steps that prepare pinyin-indexed beans for an index bar: converting to pinyin,
 * filling index tags, sorting, and collecting sorted index strings into a caller-supplied list.
 * Each method returns an IIndexBarDataHelper, which lets the calls be chained.
 */
package com.elvitro.zjtq.view.city.helper;

import com.elvitro.zjtq.bean.BaseIndexPinyinBean;

import java.util.List;

public interface IIndexBarDataHelper {
    /**
     * 转化拼音
     */
    IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> sourceDatas);

    /**
     * 填充位置信息
     */
    IIndexBarDataHelper fillIndexTag(List<? extends BaseIndexPinyinBean> sourceDatas);

    /**
     * 排序
     */
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas);

    /**
     * 获取排过序的索引数据源
     */
    IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> sourceDatas, List<String> indexDatas);

    /**
     * 转化拼音、填充位置信息并排序，一次完成
     */
    IIndexBarDataHelper setSourceData(List<? extends BaseIndexPinyinBean> sourceDatas);

}
