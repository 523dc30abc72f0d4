// Stand-in for the host application's line-style combo box renderer: only its line types, a plain
// version that lets this module run; not a defect.
package com.prinonex.common.ui.util;

import java.awt.BasicStroke;
import java.awt.Stroke;

public class ComboBoxLineRenderer {

    public enum LineType {
        DOTTED(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, new float[]{2f, 4f}, 0f));

        private final Stroke stroke;

        LineType(Stroke stroke) {
            this.stroke = stroke;
        }

        public Stroke getStroke() {
            return stroke;
        }
    }
}
