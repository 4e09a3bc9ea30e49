package com.allatro.app.module_journey.utils;

/**
 * @ClassName: JourneyHelper
 * @Description: 行程帮助工具类
 */
public class JourneyHelper {
}
