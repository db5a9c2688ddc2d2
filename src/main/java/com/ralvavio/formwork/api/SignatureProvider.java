package com.ralvavio.formwork.api;

/**
 * 签名提供者接口
 * 提供签名和加密方法
 */
public interface SignatureProvider {

    /**
     * 生成签名
     * @param signData 待签名数据
     * @return 签名结果
     */
    String sign(String signData);

    /**
     * 使用时间戳生成签名
     * @param signData 待签名数据
     * @param type 类型
     * @param timestamp 时间戳
     * @return 签名结果
     */
    String signWithTimestamp(String signData, int type, long timestamp);

    /**
     * 使用指定参数进行签名
     * @param signData 待签名数据
     * @param url 请求URL
     * @param timestamp 时间戳
     * @param extra 额外参数
     * @return 签名结果
     */
    String signRequest(String signData, String url, String timestamp, int extra);

    /**
     * 加密
     * @param content 待加密内容
     * @return 加密后的内容
     */
    String encrypt(String content);

    /**
     * 解密
     * @param encryptedContent 加密内容
     * @return 解密后的内容
     */
    String decrypt(String encryptedContent);

    /**
     * 获取签名密钥
     * @return 签名密钥
     */
    String getSignKey();
}
