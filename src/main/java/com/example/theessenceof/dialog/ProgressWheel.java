package com.example.theessenceof.dialog;

/**
 * 进度轮: 代码中只作为字段类型声明, 从未创建
 */
public class ProgressWheel {
}
