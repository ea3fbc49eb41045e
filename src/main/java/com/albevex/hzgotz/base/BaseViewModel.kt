package com.albevex.hzgotz.base

/** 数据绑定变量 m 的类型。 */
open class BaseViewModel
