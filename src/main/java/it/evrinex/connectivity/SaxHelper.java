/*
 * Maps each target class to a builder class when constructed. fromXml looks up the builder for the
 * requested class and creates a fresh instance of it by reflection. It hands that instance the
 * caller's arguments, drives it with a namespace-aware SAX parser over the string, and returns
 * what the builder produced. Subclasses add or replace mappings by overriding registerBuilders.
 */
package it.evrinex.connectivity;

import it.evrinex.connectivity.parse.AbstractXmlBuilder;
import it.evrinex.connectivity.parse.HighlightsXmlBuilder;
import it.evrinex.connectivity.parse.VastXmlBuilder;
import it.evrinex.media.model.Playlist;
import it.evrinex.model.Highlights;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/** Parses XML documents into objects, through the builder registered for each class. */
public class SaxHelper {

    /**
     * One builder class per target class; registering the same target again replaces the earlier
     * builder, as HashMap.put does.
     */
    private final Map<Class<?>, Class<? extends AbstractXmlBuilder<?>>> builders = new HashMap<>();

    public SaxHelper() {
        // registerBuilders is overridable and runs inside this constructor, so an override runs
        // before a subclass's own field initialisers.
        registerBuilders();
    }

    protected void registerBuilders() {
        registerBuilder(Highlights.class, HighlightsXmlBuilder.class);
        registerBuilder(Playlist.class, VastXmlBuilder.class);
    }

    protected final <T> void registerBuilder(Class<T> clazz, Class<? extends AbstractXmlBuilder<T>> builder) {
        builders.put(clazz, builder);
    }

    /** A new builder parses each document; the arguments reach it through getArguments. */
    @SuppressWarnings("unchecked")
    public <T> T fromXml(String xml, Class<T> clazz, Object... arguments) throws Exception {
        Class<? extends AbstractXmlBuilder<?>> builderClass = builders.get(clazz);
        if (builderClass == null) {
            throw new IllegalArgumentException("No XML builder for " + clazz.getName());
        }
        // A new instance per call keeps collected text and product from leaking between documents;
        // newInstance needs a public no-argument constructor.
        AbstractXmlBuilder<T> builder = (AbstractXmlBuilder<T>) builderClass.newInstance();
        builder.setArguments(arguments);
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // With namespaces on, the parser fills localName, which AbstractXmlBuilder.endElement
        // prefers over qName.
        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();
        parser.parse(new InputSource(new StringReader(xml)), builder);
        return builder.getProduct();
    }
}
