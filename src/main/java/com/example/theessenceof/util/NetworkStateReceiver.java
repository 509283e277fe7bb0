package com.example.theessenceof.util;

/**
 * 网络状态监听: 代码中只作为字段类型声明, 从未创建
 */
public class NetworkStateReceiver {
}
