package it.evrinex.connectivity.parse;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds an object from the SAX events of an XML document. The text of each element is collected
 * and handed to {@link #endElement(String, String)} with the element's name.
 */
public abstract class AbstractXmlBuilder<T> extends DefaultHandler {

    private final StringBuilder content = new StringBuilder();
    private Object[] arguments;

    public final Object[] getArguments() {
        return arguments;
    }

    public final void setArguments(Object[] arguments) {
        this.arguments = arguments;
    }

    public abstract T getProduct();

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        content.append(ch, start, length);
    }

    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException {
        String name = localName == null || localName.isEmpty() ? qName : localName;
        String text = content.toString().trim();
        content.setLength(0);
        endElement(name, text);
    }

    @Override
    public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes attributes) throws SAXException {
        content.setLength(0);
    }

    protected void endElement(String name, String content) throws SAXException {
    }
}
