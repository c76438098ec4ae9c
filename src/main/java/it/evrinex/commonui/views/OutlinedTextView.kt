/*
 * Draws a TextView's text twice: first filled in the normal text color, then stroked on top in an
 * outline color or gradient. The XML constructors read stroke color, width and optional gradient
 * colors from the OutlinedTextView styleable. The context-only constructor keeps the defaults of
 * black and 2dp with no gradient. onDraw changes the shared paint and the text color for the
 * stroke pass and restores them afterwards.
 */
package it.evrinex.commonui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import it.evrinex.commonui.R
import it.evrinex.commonui.utils.dpToPx

//This class allows for a simple stroke (optionally a gradient) to be added to the text.
class OutlinedTextView : androidx.appcompat.widget.AppCompatTextView {

    private var strokeColor = Color.BLACK
    private var startGradientStrokeColor = Color.BLACK
    private var endGradientStrokeColor = Color.BLACK
    private var strokeWidth: Float = 2f.dpToPx()
    /**
     * The gradient runs horizontally from x=0 to x=100 pixels; CLAMP keeps any text past x=100 in
     * the end color.
     */
    private var shader: Shader = LinearGradient(
        0f, 0f, 100f,
        0f,startGradientStrokeColor, endGradientStrokeColor, Shader.TileMode.CLAMP
    )
    private var useGradient = false

    constructor(context: Context) : super(context)


    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val attrib = context.obtainStyledAttributes(attributeSet, R.styleable.OutlinedTextView)
        useGradient = attrib.getBoolean(R.styleable.OutlinedTextView_textStrokeGradient, false)
        startGradientStrokeColor = attrib.getColor(R.styleable.OutlinedTextView_textStrokeGradientStartColor, Color.BLACK)
        endGradientStrokeColor = attrib.getColor(R.styleable.OutlinedTextView_textStrokeGradientEndColor, Color.BLACK)
        // Rebuilt here because the field initializer ran while both gradient colors were still
        // black.
        shader = LinearGradient(
            0f, 0f, 100f,
            0f,startGradientStrokeColor, endGradientStrokeColor, Shader.TileMode.CLAMP
        )
        strokeColor = attrib.getColor(R.styleable.OutlinedTextView_textStrokeColor, Color.BLACK)
        // The attribute is a plain float taken as dp and then converted; a missing attribute gives
        // 2dp.
        strokeWidth = attrib.getFloat(R.styleable.OutlinedTextView_textStrokeWidth,2.0f).dpToPx()
        attrib.recycle()

    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleId: Int) : super(
        context,
        attributeSet,
        defStyleId
    ) {
        val attrib = context.obtainStyledAttributes(attributeSet, R.styleable.OutlinedTextView)
        useGradient = attrib.getBoolean(R.styleable.OutlinedTextView_textStrokeGradient, false)
        startGradientStrokeColor = attrib.getColor(R.styleable.OutlinedTextView_textStrokeGradientStartColor, Color.BLACK)
        endGradientStrokeColor = attrib.getColor(R.styleable.OutlinedTextView_textStrokeGradientEndColor, Color.BLACK)
        shader = LinearGradient(
            0f, 0f, 100f,
            0f,startGradientStrokeColor, endGradientStrokeColor, Shader.TileMode.CLAMP
        )
        strokeColor = attrib.getColor(R.styleable.OutlinedTextView_textStrokeColor, Color.BLACK)
        strokeWidth = attrib.getFloat(R.styleable.OutlinedTextView_textStrokeWidth,2.0f).dpToPx()
        attrib.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        if (strokeWidth > 0) {
            paint.style = Paint.Style.FILL
            super.onDraw(canvas)

            // Saved because setTextColor below replaces the color the fill pass used; restoring it
            // keeps the next draw filling with the real text color.
            val originalTextColor: Int = currentTextColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            paint.shader= if (useGradient) shader else null
            setTextColor(strokeColor)
            super.onDraw(canvas)

            // Cleared so the next fill pass is not painted with the gradient.
            paint.shader = null
            setTextColor(originalTextColor)
        } else {
            // A zero or negative width skips the stroke pass entirely.
            super.onDraw(canvas)
        }
    }
}
