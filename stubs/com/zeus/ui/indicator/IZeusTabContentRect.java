// Stand-in for the zeus UI library's interface of a tab that tells where its content (text) sits, so
// the indicator can be as wide as the content.
package com.zeus.ui.indicator;

public interface IZeusTabContentRect {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
