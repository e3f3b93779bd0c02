package lorlara.tresos.autosar2.parser.asc460.generated.values.ecuc_textual_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class VALUE implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Protected constructor enforces singleton pattern!
	 */
	protected VALUE() {
		//nothing to do
	}

	/**
	 * Singleton instance of {@link VALUE}
	 */
	public static final VALUE INSTANCE = new VALUE();

	/**
	 * Tag of current class
	 */
	public static final String TAG = "VALUE";

	/**
	 * Restriction of this element/attribute
	 */
	public static final Restriction RESTRICTION = new Restriction("", "", -1);

	/**
	 * Map keeping handlers for all possibly sub-attributes
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

	static {
		// Sub-attributes listed here are accepted but ignored; any attribute name not in this map
		// yields null from startAttribute.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("space", ASParserFactory.IGNORE_ELEMENT);

	}

	/**
	 * Tries to write the value as attribute to given parent node
	 * 
	 * @param parent
	 *          node from where to get the data for writing
	 * @param options
	 *          options to consider
	 * @param status
	 *          current operation status
	 * 
	 * @return {@link Content} with result
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {

		Content content = null;

		final List<INode> nodes = getNodesFromParent(parent, options, status);

		// A failure while collecting nodes aborts the whole write with null, not partial content.
		if (!status.isOk()) {
			return null;
		}

		for (final INode node : nodes) {
			final Content entry = VALUE.doWrite(node, options, status);

			if (!status.isOk()) {
				return null;
			}

			if ((entry != null) && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}

		// VALUE may occur at most once per parent; two or more non-empty entries are reported as a
		// max-occurrence violation and nothing is written.
		if ((content != null) && (content.length() > 1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}

		return content;
	}

	/**
	 * Gets a list with all nodes required for writing from the given parent node
	 * 
	 * @param parent
	 *          node from where to get the data for writing
	 * @param options
	 *          options to consider
	 * @param status
	 *          current operation status
	 * 
	 * @return list with nodes
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		final List<INode> children = new ArrayList<INode>();

		INode child = parent;
		// shallWrite always returns true, so the list holds exactly the parent node itself.
		if (VALUE.shallWrite(child, options, status)) {
			children.add(child);
		}

		if (!status.isOk()) {
			return children;
		}

		return children;
	}

	
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {

		return true;

	}

	
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {

		final Content content = new Content(TAG, -1);

		CommentedValue value = VALUE.getValue(node, options, status);

		if (!status.isOk()) {
			return null;
		}

		// In spec-conform mode a missing value becomes an empty string, so an element is still
		// emitted instead of being dropped.
		if (options.isSpecConform()) {
			if (value == null) {
				value = new CommentedValue("");
			} else if (value.getValue() == null) {
				value.setValue("");
			}
		}

		if (value != null) {
			content.setValue(value.getValue());
		}

		// An empty content is returned as null so that write skips it.
		return content.isEmpty() ? null : content;

	}

	
  /**
   * Gets the value of the attribute
   *
   * @param node node to get the value
   * @param options
   * @param status current operation status
   *
   * @return value of type CommentedValue
   */
	public static CommentedValue getValue(final INode node, final WriterOptions options, final OperationStatus status){

		// The value itself is read by the hook of another schema package; this class only checks
		// it.
		final CommentedValue value = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.VALUE.INSTANCE.getValue(node, options, status);

		if (!status.isOk()) {
			return null;
		}

		VALUE.verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);

		if (!status.isOk()) {
			return null;
		}

		return value;

	}


	
	public static void verifyValue( final INode node, final String attribName, final String value, final WriterOptions options, final OperationStatus status){

		// A null value is not checked and raises no restriction violation.
		if(value == null){
			return;
		}

		if(!options.isValidationEnabled()){
			return;
		}
		
		// The restriction is built with empty arguments; a failing value only adds a status entry,
		// and the caller then stops on the failed status.
		if( !VALUE.RESTRICTION.isValid(value) ){
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, VALUE.RESTRICTION.toString()));
		}

	}


	
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		//The VALUE has no children, so the return value is always null
		return null;
	}

  
	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_attributes.get(attrName);
	}
  
  
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {

		// parse text content (if any)
		String val = xmlNode.getContent();

		// some checks, for paranoia...
		if (xmlNode.getParent().hasAttribute(TAG)) { //we have a definition error!!!
			status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
			return null;
		}

		// set the attribute value at parent (due to XSD grammar, we don't write an attribute for VALUE)
		if (val == null) {
			// An empty element has no text content, but it still has to record an empty value on
			// the parent.
			val = ""; // it is not valid for XSD to write VALUE="", but it is valid to write <VALUE></VALUE>
		}

		// The text is stored as a parent attribute named like the tag rather than becoming a node
		// of its own.
		xmlNode.getParent().setAttribute(TAG, val);

		return null; //nothing created to push upwards
	}

}
