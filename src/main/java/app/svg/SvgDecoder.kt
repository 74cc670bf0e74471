/*
 * Glide decoder that accepts every input stream and parses it as an SVG document. Any target size
 * Glide requests is written into the document before it is wrapped as a resource.
 */
package app.svg

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.InputStream

class SvgDecoder: ResourceDecoder<InputStream, SVG> {

    override fun handles(source: InputStream, options: Options): Boolean {
        return true
    }

    override fun decode(source: InputStream,
        width: Int, height: Int, options: Options): Resource<SVG>? {
        try {
            val svg = SVG.getFromInputStream(source)
            // Glide passes Int.MIN_VALUE for a dimension meant to keep its original size, so only
            // real target sizes override the document width or height.
            if(width != Int.MIN_VALUE)
                svg.documentWidth = width.toFloat()
            if(height != Int.MIN_VALUE)
                svg.documentHeight = height.toFloat()
            return SimpleResource(svg)
        } catch (ex: SVGParseException) {
            ex.printStackTrace()
            return null
        }
    }

}
