/*
 * An empty class that declares no fields, constructor parameters or methods.
 */
package com.mimevex.xiangkucun.bean

class BaiduAddressResponseLocationExternalSynthetic0 {
}
