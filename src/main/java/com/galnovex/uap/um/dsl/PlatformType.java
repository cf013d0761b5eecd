/*
 * Enumerates the target platforms a template configuration can be built for.
 */
package com.galnovex.uap.um.dsl;

/**
 * 平台类型
 * 
 *
 */
public enum PlatformType {
	ANDROID, IOS, WP, FireFoxOS, UBUNTU, BLACKBERRY, SYMBIAN, HTML, DESIGN;
}
