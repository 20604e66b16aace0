package com.prirozo.conference.domain;

/**
 * 批注类型
 */
public class AnnotationType {
}
