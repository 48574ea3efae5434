package com.brirolor.iot.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * @description: 极光推送通道相关服务项
 */
public class JpushService extends JCommonService {
}
