/*
 * Defines the parser's catalogue of status codes and builds OperationStatus objects for them. When
 * the class is first initialized, its static block registers a resource bundle under the key that
 * getResourceBundleName returns. It then registers each code with a name, a five-digit number and
 * a severity, and keeps what the registry returns in the CODE_ constants. Callers get statuses in
 * two ways: the upper-case static builders pack their arguments into a params array in a fixed
 * order and pass a hard-coded severity, while the nested factory takes a code and a ready-made
 * params array and asks the registry for the severity. Every status built in this file has
 * userStatus set to false.
 */
package lorlara.tresos.autosar2.parser.generated.operationstatus;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.IOperationStatusFactory;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.ResourceHandler;
import lorlara.tresos.lib2.util.eclipse.OperationStatusRegistry;

import java.util.Date;

import org.eclipse.core.runtime.IStatus;

/** 
 * Signals status of an operation to users of the operation.
 *
 */
public class ParserOperationStatus extends OperationStatus {

	/**
	 * Shares its leading digits with every code registered below, which all lie between 23001 and
	 * 23044; the static block passes each code as its own literal rather than building it from
	 * this prefix.
	 */
	public final static String CODEPREFIX = "23000";

	/**
	 * Each of these blank static finals must be assigned exactly once in the static block, as Java
	 * requires, so adding a code means declaring a field here and assigning it there, or
	 * compilation fails.
	 */
	public static final String CODE_VIOLATED_MIN_OCCURENCE_ATTRIBUTE;
	public static final String CODE_VIOLATED_MAX_OCCURENCE_ATTRIBUTE;
	public static final String CODE_VIOLATED_RESTRICTION;
	public static final String CODE_UNKNOWN_ERROR;
	public static final String CODE_LABEL_TYPE_DISALLOWED;
	public static final String CODE_LINKER_DISALLOWED;
	public static final String CODE_DISALLOWED_TAG_WARNING;
	public static final String CODE_INVALID_DEST_ATTRIBUTE;
	public static final String CODE_CANNOT_CALCULATE_DEST;
	public static final String CODE_TAGS_MUTUALLY_EXCLUSIVE;
	public static final String CODE_MIXED_CONTENT_WARNING;
	public static final String CODE_VARIATION_NOT_SUPPORTED;
	public static final String CODE_INVALID_ATTRIBUTE_VALUE;
	public static final String CODE_INDEXED_REF_NOT_SUPPORTED;
	public static final String CODE_CANNOT_GET_REQUIRES_INDEX;
	public static final String CODE_FLOAT_ATTRIBUTE_PRECISION_LOSS;
	public static final String CODE_FLOAT_VALUE_PRECISION_LOSS;
	public static final String CODE_INVALID_ATTRIBUTE_VALUE_DOUBLE_FILE_INFORMATION;
	public static final String CODE_INVALID_ATTRIBUTE_VALUE_INTEGER_FILE_INFORMATION;
	public static final String CODE_REMOVED_ELEMENT;
	public static final String CODE_NO_LIST_FOR_VARIANT_MULTIPLICITY;
	public static final String CODE_INVALID_CLASS_OR_VARIANT;
	public static final String CODE_UNKNOWN_INTERVAL_TYPE;
	public static final String CODE_ECUC_COND_MULTIPLE_FORMULAS;
	public static final String CODE_ECUC_VALID_COND_MULTIPLE_FORMULAS;
	public static final String CODE_UNSUPPORTED_ADMIN_DATA_AUTO_ATTRIBUTES_CONVERSION;
	public static final String CODE_ALWAYS_ADD_INDEX_NOT_SET;
	public static final String CODE_ALWAYS_ADD_INDEX;
	public static final String CODE_LOWER_UPPER_MULTIPLCITY;
	public static final String CODE_INVALID_ATTRIBUTE_IN_ARXML_BASED_SCHEMA;
	public static final String CODE_DUPLICATE_ATTRIBUTE_IN_ARXML_BASED_SCHEMA;
	public static final String CODE_INVALID_STRUCTURE_IN_ARXML_BASED_SCHEMA;
	public static final String CODE_EMPTY_STRUCTURE_IN_ARXML_BASED_SCHEMA;
	public static final String CODE_INVALID_PARENT_IN_ARXML_BASED_SCHEMA;
	public static final String CODE_ELEMENT_NOT_ALLOWED_IN_ATTRIBUTE;
	public static final String CODE_BOTH_EXP_AND_VALUE_NOT_ALLOWED_IN_ATTRIBUTE;
	public static final String CODE_INVALID_ELEMENT_TYPE_IN_ATTRIBUTE;
	public static final String CODE_MISSING_MANDATORY_ELEMENTS_IN_ATTRIBUTE;

	static {
	    // The key given here is the same string that getResourceBundleName returns, so the two
	    // must be changed together or statuses of this class will name a bundle that was never
	    // registered.
	    ResourceHandler.registerResourceBundle("ParserOperationStatus",
	            "lorlara.tresos.autosar2.parser.generated.resources.ParserOperationStatus",
	            ParserOperationStatus.class.getClassLoader());
		
		// Each call passes this class, a name equal to the field name without its CODE_ prefix, a
		// five-digit literal and a severity, and the returned String becomes the constant; the
		// builders below pass that constant, not the literal, so for example
		// VIOLATED_MIN_OCCURENCE_ATTRIBUTE refers to whatever the registry handed back for
		// "23001".
		CODE_VIOLATED_MIN_OCCURENCE_ATTRIBUTE = OperationStatusRegistry.register(ParserOperationStatus.class, "VIOLATED_MIN_OCCURENCE_ATTRIBUTE", "23001", IStatus.ERROR);
		CODE_VIOLATED_MAX_OCCURENCE_ATTRIBUTE = OperationStatusRegistry.register(ParserOperationStatus.class, "VIOLATED_MAX_OCCURENCE_ATTRIBUTE", "23002", IStatus.ERROR);
		CODE_VIOLATED_RESTRICTION = OperationStatusRegistry.register(ParserOperationStatus.class, "VIOLATED_RESTRICTION", "23003", IStatus.ERROR);
		CODE_UNKNOWN_ERROR = OperationStatusRegistry.register(ParserOperationStatus.class, "UNKNOWN_ERROR", "23004", IStatus.ERROR);
		CODE_LABEL_TYPE_DISALLOWED = OperationStatusRegistry.register(ParserOperationStatus.class, "LABEL_TYPE_DISALLOWED", "23005", IStatus.ERROR);
		CODE_LINKER_DISALLOWED = OperationStatusRegistry.register(ParserOperationStatus.class, "LINKER_DISALLOWED", "23006", IStatus.ERROR);
		CODE_DISALLOWED_TAG_WARNING = OperationStatusRegistry.register(ParserOperationStatus.class, "DISALLOWED_TAG_WARNING", "23007", IStatus.WARNING);
		CODE_INVALID_DEST_ATTRIBUTE = OperationStatusRegistry.register(ParserOperationStatus.class, "INVALID_DEST_ATTRIBUTE", "23008", IStatus.ERROR);
		CODE_CANNOT_CALCULATE_DEST = OperationStatusRegistry.register(ParserOperationStatus.class, "CANNOT_CALCULATE_DEST", "23009", IStatus.ERROR);
		CODE_TAGS_MUTUALLY_EXCLUSIVE = OperationStatusRegistry.register(ParserOperationStatus.class, "TAGS_MUTUALLY_EXCLUSIVE", "23010", IStatus.ERROR);
		// Numbering is not contiguous: 23011 to 23014 do not appear, and neither do 23016 and
		// 23023 further down.
		CODE_MIXED_CONTENT_WARNING = OperationStatusRegistry.register(ParserOperationStatus.class, "MIXED_CONTENT_WARNING", "23015", IStatus.WARNING);
		CODE_VARIATION_NOT_SUPPORTED = OperationStatusRegistry.register(ParserOperationStatus.class, "VARIATION_NOT_SUPPORTED", "23017", IStatus.ERROR);
		CODE_INVALID_ATTRIBUTE_VALUE = OperationStatusRegistry.register(ParserOperationStatus.class, "INVALID_ATTRIBUTE_VALUE", "23018", IStatus.ERROR);
		CODE_INDEXED_REF_NOT_SUPPORTED = OperationStatusRegistry.register(ParserOperationStatus.class, "INDEXED_REF_NOT_SUPPORTED", "23019", IStatus.ERROR);
		CODE_CANNOT_GET_REQUIRES_INDEX = OperationStatusRegistry.register(ParserOperationStatus.class, "CANNOT_GET_REQUIRES_INDEX", "23020", IStatus.ERROR);
		CODE_FLOAT_ATTRIBUTE_PRECISION_LOSS = OperationStatusRegistry.register(ParserOperationStatus.class, "FLOAT_ATTRIBUTE_PRECISION_LOSS", "23021", IStatus.WARNING);
		CODE_FLOAT_VALUE_PRECISION_LOSS = OperationStatusRegistry.register(ParserOperationStatus.class, "FLOAT_VALUE_PRECISION_LOSS", "23022", IStatus.WARNING);
		CODE_INVALID_ATTRIBUTE_VALUE_DOUBLE_FILE_INFORMATION = OperationStatusRegistry.register(ParserOperationStatus.class, "INVALID_ATTRIBUTE_VALUE_DOUBLE_FILE_INFORMATION", "23024", IStatus.ERROR);
		CODE_INVALID_ATTRIBUTE_VALUE_INTEGER_FILE_INFORMATION = OperationStatusRegistry.register(ParserOperationStatus.class, "INVALID_ATTRIBUTE_VALUE_INTEGER_FILE_INFORMATION", "23025", IStatus.ERROR);
		CODE_REMOVED_ELEMENT = OperationStatusRegistry.register(ParserOperationStatus.class, "REMOVED_ELEMENT", "23026", IStatus.WARNING);
		CODE_NO_LIST_FOR_VARIANT_MULTIPLICITY = OperationStatusRegistry.register(ParserOperationStatus.class, "NO_LIST_FOR_VARIANT_MULTIPLICITY", "23027", IStatus.WARNING);
		CODE_INVALID_CLASS_OR_VARIANT = OperationStatusRegistry.register(ParserOperationStatus.class, "INVALID_CLASS_OR_VARIANT", "23028", IStatus.WARNING);
		CODE_UNKNOWN_INTERVAL_TYPE = OperationStatusRegistry.register(ParserOperationStatus.class, "UNKNOWN_INTERVAL_TYPE", "23029", IStatus.ERROR);
		CODE_ECUC_COND_MULTIPLE_FORMULAS = OperationStatusRegistry.register(ParserOperationStatus.class, "ECUC_COND_MULTIPLE_FORMULAS", "23030", IStatus.WARNING);
		CODE_ECUC_VALID_COND_MULTIPLE_FORMULAS = OperationStatusRegistry.register(ParserOperationStatus.class, "ECUC_VALID_COND_MULTIPLE_FORMULAS", "23031", IStatus.WARNING);
		CODE_UNSUPPORTED_ADMIN_DATA_AUTO_ATTRIBUTES_CONVERSION = OperationStatusRegistry.register(ParserOperationStatus.class, "UNSUPPORTED_ADMIN_DATA_AUTO_ATTRIBUTES_CONVERSION", "23032", IStatus.WARNING);
		CODE_ALWAYS_ADD_INDEX_NOT_SET = OperationStatusRegistry.register(ParserOperationStatus.class, "ALWAYS_ADD_INDEX_NOT_SET", "23033", IStatus.WARNING);
		CODE_ALWAYS_ADD_INDEX = OperationStatusRegistry.register(ParserOperationStatus.class, "ALWAYS_ADD_INDEX", "23034", IStatus.WARNING);
		CODE_LOWER_UPPER_MULTIPLCITY = OperationStatusRegistry.register(ParserOperationStatus.class, "LOWER_UPPER_MULTIPLCITY", "23035", IStatus.WARNING);
		CODE_INVALID_ATTRIBUTE_IN_ARXML_BASED_SCHEMA = OperationStatusRegistry.register(ParserOperationStatus.class, "INVALID_ATTRIBUTE_IN_ARXML_BASED_SCHEMA", "23036", IStatus.ERROR);
		CODE_DUPLICATE_ATTRIBUTE_IN_ARXML_BASED_SCHEMA = OperationStatusRegistry.register(ParserOperationStatus.class, "DUPLICATE_ATTRIBUTE_IN_ARXML_BASED_SCHEMA", "23037", IStatus.ERROR);
		CODE_INVALID_STRUCTURE_IN_ARXML_BASED_SCHEMA = OperationStatusRegistry.register(ParserOperationStatus.class, "INVALID_STRUCTURE_IN_ARXML_BASED_SCHEMA", "23038", IStatus.ERROR);
		CODE_EMPTY_STRUCTURE_IN_ARXML_BASED_SCHEMA = OperationStatusRegistry.register(ParserOperationStatus.class, "EMPTY_STRUCTURE_IN_ARXML_BASED_SCHEMA", "23039", IStatus.ERROR);
		CODE_INVALID_PARENT_IN_ARXML_BASED_SCHEMA = OperationStatusRegistry.register(ParserOperationStatus.class, "INVALID_PARENT_IN_ARXML_BASED_SCHEMA", "23040", IStatus.ERROR);
		CODE_ELEMENT_NOT_ALLOWED_IN_ATTRIBUTE = OperationStatusRegistry.register(ParserOperationStatus.class, "ELEMENT_NOT_ALLOWED_IN_ATTRIBUTE", "23041", IStatus.ERROR);
		CODE_BOTH_EXP_AND_VALUE_NOT_ALLOWED_IN_ATTRIBUTE = OperationStatusRegistry.register(ParserOperationStatus.class, "BOTH_EXP_AND_VALUE_NOT_ALLOWED_IN_ATTRIBUTE", "23042", IStatus.ERROR);
		CODE_INVALID_ELEMENT_TYPE_IN_ATTRIBUTE = OperationStatusRegistry.register(ParserOperationStatus.class, "INVALID_ELEMENT_TYPE_IN_ATTRIBUTE", "23043", IStatus.ERROR);
		CODE_MISSING_MANDATORY_ELEMENTS_IN_ATTRIBUTE = OperationStatusRegistry.register(ParserOperationStatus.class, "MISSING_MANDATORY_ELEMENTS_IN_ATTRIBUTE", "23044", IStatus.ERROR);
	}

	
	/**
	 * 
	 * Factory for creating {@link ParserOperationStatus} objects.
	 *
	 **/
	public static class ParserOperationStatusFactory implements
			IOperationStatusFactory<ParserOperationStatus> {

		/**
		 * Generic path for callers holding only a code and an already built params array: the
		 * severity is read from the registry, keyed by this class and the code, instead of being a
		 * literal, userStatus is false, and no timestamp is passed, so the four-argument
		 * constructor is used. With CODE_REMOVED_ELEMENT and params {"X", "f:3"} the result
		 * matches REMOVED_ELEMENT("X", "f:3") only as long as the registered severity and the
		 * literal WARNING in that builder agree.
		 */
		public ParserOperationStatus newStatus(String code, Object[] params) {
			return new ParserOperationStatus(code, OperationStatusRegistry
					.getSeverity(ParserOperationStatus.class, code), params,
					false);
		}
	
		/**
		 * Same as the two-argument form but forwards the given timestamp through the public
		 * five-argument constructor; none of the static builders in this class pass a timestamp.
		 */
		public ParserOperationStatus newStatus(String code, Object[] params,
				Date timestamp) {
			return new ParserOperationStatus(code, OperationStatusRegistry
					.getSeverity(ParserOperationStatus.class, code), params,
					false, timestamp);
		}

		/**
		 * Reports the concrete status class, which is also the class key this factory uses for its
		 * severity lookups.
		 */
		public Class<ParserOperationStatus> getOperationStatusClass() {
			return ParserOperationStatus.class;
		}

	}

	/**
	 * Creates a new operation status. It is recommended instead to call one of
	 * the factory methods to create pre-defined operation status.
	 * 
	 * @param code
	 *            a code used to identify this status
	 * @param severity
	 *            the severity of this status
	 * @param params An array of parameters that can be used to format messages.
	 * @param userStatus The userStatus variable can be used on client side to distinguish 
	 * 					 user triggered code from program internal code issues. 
	 * @see IStatus
	 */
	protected ParserOperationStatus(String code, int severity, Object[] params, boolean userStatus) {
		// Forwards all four values to OperationStatus unchanged; being protected, it is reachable
		// from this class, its subclasses and its package, which covers the builders and the
		// nested factory.
		super(code, severity, params, userStatus);
	}

	/**
	 * Creates a new operation status. It is recommended instead to call one of
	 * the factory methods to create pre-defined operation status.
	 * 
	 * @param code
	 *            a code used to identify this status
	 * @param severity
	 *            the severity of this status
	 * @param params An array of parameters that can be used to format messages.
	 * @param userStatus The userStatus variable can be used on client side to distinguish 
	 * 					 user triggered code from program internal code issues.
	 * @param timestamp Date the operation result was created.
	 * @see IStatus
	 */
	public ParserOperationStatus(String code, int severity, Object[] params, boolean userStatus,
			Date timestamp) {
		// The public one of the two constructors; it differs from the protected one only in also
		// handing a timestamp to the superclass.
		super(code, severity, params, userStatus, timestamp);
	}

	/**
	 * Returns the name of the resource bundle registered with the ResourceHandler class.
	 * 
	 * @return name of the resource bundle
	 */
	@Override
	public String getResourceBundleName() {
		// Must stay equal to the key passed to ResourceHandler.registerResourceBundle in the
		// static block.
		return "ParserOperationStatus";
	}

	/**
	 * All builders below follow this shape: arguments go into params in declared order, the CODE_
	 * constant is paired with a severity literal that matches the one its code was registered
	 * with, and userStatus is false. Called with ("A", 1, node) this yields params {"A", Integer
	 * 1, node} under CODE_VIOLATED_MIN_OCCURENCE_ATTRIBUTE with ERROR. Changing a severity
	 * therefore means changing both the registration and the literal here, since the nested
	 * factory reads the registered one.
	 */
	public static final ParserOperationStatus VIOLATED_MIN_OCCURENCE_ATTRIBUTE(final java.lang.String attribName,final int minOccurence,final lorlara.tresos.datamodel2.data.node.INode node) {
			// The int is boxed into an Integer so it can sit in the Object array; its slot
			// position is what message formatting sees.
			Object[] params = new Object[] {	attribName,		new java.lang.Integer(minOccurence),			node };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_VIOLATED_MIN_OCCURENCE_ATTRIBUTE,
				IStatus.ERROR,
				params, false
				);
			}
	
	/**
	 * Identical to the minimum builder except for the code and that the bound is the maximum,
	 * boxed in the second slot.
	 */
	public static final ParserOperationStatus VIOLATED_MAX_OCCURENCE_ATTRIBUTE(final java.lang.String attribName,final int maxOccurence,final lorlara.tresos.datamodel2.data.node.INode node) {
			Object[] params = new Object[] {	attribName,		new java.lang.Integer(maxOccurence),			node };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_VIOLATED_MAX_OCCURENCE_ATTRIBUTE,
				IStatus.ERROR,
				params, false
				);
			}
	
	/**
	 * Here the node comes first, then element name, value and restriction, unlike the occurrence
	 * builders, which put the node last; slot order is specific to each code.
	 */
	public static final ParserOperationStatus VIOLATED_RESTRICTION(final lorlara.tresos.datamodel2.data.node.INode node,final java.lang.String elementName,final java.lang.String value,final java.lang.String restriction) {
			Object[] params = new Object[] {			node,		elementName,		value,		restriction };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_VIOLATED_RESTRICTION,
				IStatus.ERROR,
				params, false
				);
			}
	
	/**
	 * Carries one free-text string as its only parameter, under ERROR.
	 */
	public static final ParserOperationStatus UNKNOWN_ERROR(final java.lang.String error) {
			Object[] params = new Object[] {	error };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_UNKNOWN_ERROR,
				IStatus.ERROR,
				params, false
				);
			}
	
	/**
	 * Takes only the node; it and LINKER_DISALLOWED build identical arrays and differ only in
	 * code.
	 */
	public static final ParserOperationStatus LABEL_TYPE_DISALLOWED(final lorlara.tresos.datamodel2.data.node.INode node) {
			Object[] params = new Object[] {	node };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_LABEL_TYPE_DISALLOWED,
				IStatus.ERROR,
				params, false
				);
			}
	
	public static final ParserOperationStatus LINKER_DISALLOWED(final lorlara.tresos.datamodel2.data.node.INode node) {
			Object[] params = new Object[] {	node };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_LINKER_DISALLOWED,
				IStatus.ERROR,
				params, false
				);
			}
	
	/**
	 * The first WARNING-severity builder; parent tag, invalid tag and content type fill the three
	 * slots in that order.
	 */
	public static final ParserOperationStatus DISALLOWED_TAG_WARNING(final java.lang.String parentTag,final java.lang.String invalidTag,final java.lang.String contentType) {
			Object[] params = new Object[] {			parentTag,		invalidTag,				contentType };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_DISALLOWED_TAG_WARNING,
				IStatus.WARNING,
				params, false
				);
			}
	
	/**
	 * Path goes in the first slot and the rejected value in the second.
	 */
	public static final ParserOperationStatus INVALID_DEST_ATTRIBUTE(final java.lang.String path,final java.lang.String destValue) {
			Object[] params = new Object[] {			path,		destValue };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_INVALID_DEST_ATTRIBUTE,
				IStatus.ERROR,
				params, false
				);
			}
	
	/**
	 * Carries only the node type string, under ERROR.
	 */
	public static final ParserOperationStatus CANNOT_CALCULATE_DEST(final java.lang.String nodeType) {
			Object[] params = new Object[] {	nodeType };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_CANNOT_CALCULATE_DEST,
				IStatus.ERROR,
				params, false
				);
			}
	
	/**
	 * Both tags are stored in the order given, so swapping the arguments swaps them in the
	 * formatted message.
	 */
	public static final ParserOperationStatus TAGS_MUTUALLY_EXCLUSIVE(final java.lang.String firstTag,final java.lang.String secondTag) {
			Object[] params = new Object[] {			firstTag,		secondTag };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_TAGS_MUTUALLY_EXCLUSIVE,
				IStatus.ERROR,
				params, false
				);
			}
	
	/**
	 * Warning with the tag as its single parameter; VARIATION_NOT_SUPPORTED and
	 * INDEXED_REF_NOT_SUPPORTED below take the same single tag but are errors.
	 */
	public static final ParserOperationStatus MIXED_CONTENT_WARNING(final java.lang.String tag) {
			Object[] params = new Object[] {	tag };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_MIXED_CONTENT_WARNING,
				IStatus.WARNING,
				params, false
				);
			}
	
	public static final ParserOperationStatus VARIATION_NOT_SUPPORTED(final java.lang.String tag) {
			Object[] params = new Object[] {	tag };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_VARIATION_NOT_SUPPORTED,
				IStatus.ERROR,
				params, false
				);
			}
	
	/**
	 * Name, type and value fill the three slots in that order, all as strings.
	 */
	public static final ParserOperationStatus INVALID_ATTRIBUTE_VALUE(final java.lang.String name,final java.lang.String type,final java.lang.String value) {
			Object[] params = new Object[] {			name,		type,		value };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_INVALID_ATTRIBUTE_VALUE,
				IStatus.ERROR,
				params, false
				);
			}
	
	public static final ParserOperationStatus INDEXED_REF_NOT_SUPPORTED(final java.lang.String tag) {
			Object[] params = new Object[] {	tag };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_INDEXED_REF_NOT_SUPPORTED,
				IStatus.ERROR,
				params, false
				);
			}
	
	/**
	 * Takes the schema path as its only parameter, under ERROR.
	 */
	public static final ParserOperationStatus CANNOT_GET_REQUIRES_INDEX(final java.lang.String schemaPath) {
			Object[] params = new Object[] {	schemaPath };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_CANNOT_GET_REQUIRES_INDEX,
				IStatus.ERROR,
				params, false
				);
			}
	
	/**
	 * The attribute name sits between the original and new values, whereas
	 * FLOAT_VALUE_PRECISION_LOSS holds only the two values; both are warnings.
	 */
	public static final ParserOperationStatus FLOAT_ATTRIBUTE_PRECISION_LOSS(final java.lang.String origValue,final java.lang.String attributeName,final java.lang.String newValue) {
			Object[] params = new Object[] {			origValue,		attributeName,			newValue };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_FLOAT_ATTRIBUTE_PRECISION_LOSS,
				IStatus.WARNING,
				params, false
				);
			}
	
	public static final ParserOperationStatus FLOAT_VALUE_PRECISION_LOSS(final java.lang.String origValue,final java.lang.String newValue) {
			Object[] params = new Object[] {			origValue,		newValue };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_FLOAT_VALUE_PRECISION_LOSS,
				IStatus.WARNING,
				params, false
				);
			}
	
	/**
	 * This and the INTEGER variant take identical arguments and build identical arrays, so the
	 * code chosen is the only thing that tells the two statuses apart.
	 */
	public static final ParserOperationStatus INVALID_ATTRIBUTE_VALUE_DOUBLE_FILE_INFORMATION(final java.lang.String attrib,final java.lang.String value,final java.lang.String file,final int line) {
			// The line number is boxed to an Integer and placed last, after attribute, value and
			// file.
			Object[] params = new Object[] {			attrib,		value,		file,		new java.lang.Integer(line) };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_INVALID_ATTRIBUTE_VALUE_DOUBLE_FILE_INFORMATION,
				IStatus.ERROR,
				params, false
				);
			}
	
	public static final ParserOperationStatus INVALID_ATTRIBUTE_VALUE_INTEGER_FILE_INFORMATION(final java.lang.String attrib,final java.lang.String value,final java.lang.String file,final int line) {
			Object[] params = new Object[] {			attrib,		value,		file,		new java.lang.Integer(line) };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_INVALID_ATTRIBUTE_VALUE_INTEGER_FILE_INFORMATION,
				IStatus.ERROR,
				params, false
				);
			}
	
	/**
	 * File and line arrive here as one combined string, unlike the builders that take a file
	 * string and a separate int line.
	 */
	public static final ParserOperationStatus REMOVED_ELEMENT(final java.lang.String element,final java.lang.String fileAndLine) {
			Object[] params = new Object[] {			element,		fileAndLine };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_REMOVED_ELEMENT,
				IStatus.WARNING,
				params, false
				);
			}
	
	/**
	 * Attribute first, node second, under WARNING.
	 */
	public static final ParserOperationStatus NO_LIST_FOR_VARIANT_MULTIPLICITY(final java.lang.String attr,final lorlara.tresos.datamodel2.data.node.INode node) {
			Object[] params = new Object[] {			attr,		node };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_NO_LIST_FOR_VARIANT_MULTIPLICITY,
				IStatus.WARNING,
				params, false
				);
			}
	
	/**
	 * Variant then configuration class, under WARNING.
	 */
	public static final ParserOperationStatus INVALID_CLASS_OR_VARIANT(final java.lang.String variant,final java.lang.String configClass) {
			Object[] params = new Object[] {			variant,		configClass };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_INVALID_CLASS_OR_VARIANT,
				IStatus.WARNING,
				params, false
				);
			}
	
	/**
	 * File and line are separate here, with the line boxed and placed last; the status is an
	 * ERROR.
	 */
	public static final ParserOperationStatus UNKNOWN_INTERVAL_TYPE(final java.lang.String intervalType,final java.lang.String file,final int line) {
			Object[] params = new Object[] {			intervalType,		file,		new java.lang.Integer(line) };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_UNKNOWN_INTERVAL_TYPE,
				IStatus.ERROR,
				params, false
				);
			}
	
	/**
	 * This and ECUC_VALID_COND_MULTIPLE_FORMULAS share the same single-string shape and WARNING
	 * severity and differ only in code.
	 */
	public static final ParserOperationStatus ECUC_COND_MULTIPLE_FORMULAS(final java.lang.String param1) {
			Object[] params = new Object[] {	param1 };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_ECUC_COND_MULTIPLE_FORMULAS,
				IStatus.WARNING,
				params, false
				);
			}
	
	public static final ParserOperationStatus ECUC_VALID_COND_MULTIPLE_FORMULAS(final java.lang.String param1) {
			Object[] params = new Object[] {	param1 };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_ECUC_VALID_COND_MULTIPLE_FORMULAS,
				IStatus.WARNING,
				params, false
				);
			}
	
	/**
	 * Expression, node name and resource name fill the slots in that order, under WARNING.
	 */
	public static final ParserOperationStatus UNSUPPORTED_ADMIN_DATA_AUTO_ATTRIBUTES_CONVERSION(final java.lang.String expression,final java.lang.String nodeName,final java.lang.String resourceName) {
			Object[] params = new Object[] {			expression,		nodeName,		resourceName };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_UNSUPPORTED_ADMIN_DATA_AUTO_ATTRIBUTES_CONVERSION,
				IStatus.WARNING,
				params, false
				);
			}
	
	/**
	 * One message string, under WARNING; ALWAYS_ADD_INDEX below takes two.
	 */
	public static final ParserOperationStatus ALWAYS_ADD_INDEX_NOT_SET(final java.lang.String message) {
			Object[] params = new Object[] {	message };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_ALWAYS_ADD_INDEX_NOT_SET,
				IStatus.WARNING,
				params, false
				);
			}
	
	/**
	 * Two message strings stored in the order given, under WARNING.
	 */
	public static final ParserOperationStatus ALWAYS_ADD_INDEX(final java.lang.String message1,final java.lang.String message2) {
			Object[] params = new Object[] {			message1,		message2 };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_ALWAYS_ADD_INDEX,
				IStatus.WARNING,
				params, false
				);
			}
	
	/**
	 * A single string under WARNING.
	 */
	public static final ParserOperationStatus LOWER_UPPER_MULTIPLCITY(final java.lang.String message1) {
			Object[] params = new Object[] {	message1 };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_LOWER_UPPER_MULTIPLCITY,
				IStatus.WARNING,
				params, false
				);
			}
	
	/**
	 * The schema builders from here to the end take positional strings named messageN; the names
	 * say nothing of content, so only the call sites show what each slot holds, and all of them
	 * are errors.
	 */
	public static final ParserOperationStatus INVALID_ATTRIBUTE_IN_ARXML_BASED_SCHEMA(final java.lang.String message1,final java.lang.String message2,final java.lang.String message3) {
			Object[] params = new Object[] {			message1,		message2,		message3 };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_INVALID_ATTRIBUTE_IN_ARXML_BASED_SCHEMA,
				IStatus.ERROR,
				params, false
				);
			}
	
	/**
	 * Same three-string shape and ERROR severity as the invalid-attribute builder, with its own
	 * code.
	 */
	public static final ParserOperationStatus DUPLICATE_ATTRIBUTE_IN_ARXML_BASED_SCHEMA(final java.lang.String message1,final java.lang.String message2,final java.lang.String message3) {
			Object[] params = new Object[] {			message1,		message2,		message3 };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_DUPLICATE_ATTRIBUTE_IN_ARXML_BASED_SCHEMA,
				IStatus.ERROR,
				params, false
				);
			}
	
	/**
	 * Three strings under ERROR, stored in argument order.
	 */
	public static final ParserOperationStatus INVALID_STRUCTURE_IN_ARXML_BASED_SCHEMA(final java.lang.String message1,final java.lang.String message2,final java.lang.String message3) {
			Object[] params = new Object[] {			message1,		message2,		message3 };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_INVALID_STRUCTURE_IN_ARXML_BASED_SCHEMA,
				IStatus.ERROR,
				params, false
				);
			}
	
	/**
	 * Two strings instead of three, under ERROR.
	 */
	public static final ParserOperationStatus EMPTY_STRUCTURE_IN_ARXML_BASED_SCHEMA(final java.lang.String message1,final java.lang.String message2) {
			Object[] params = new Object[] {			message1,		message2 };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_EMPTY_STRUCTURE_IN_ARXML_BASED_SCHEMA,
				IStatus.ERROR,
				params, false
				);
			}
	
	/**
	 * Two strings under ERROR, same shape as the empty-structure builder but with its own code.
	 */
	public static final ParserOperationStatus INVALID_PARENT_IN_ARXML_BASED_SCHEMA(final java.lang.String message1,final java.lang.String message2) {
			Object[] params = new Object[] {			message1,		message2 };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_INVALID_PARENT_IN_ARXML_BASED_SCHEMA,
				IStatus.ERROR,
				params, false
				);
			}
	
	/**
	 * Three strings under ERROR, stored in argument order.
	 */
	public static final ParserOperationStatus ELEMENT_NOT_ALLOWED_IN_ATTRIBUTE(final java.lang.String message1,final java.lang.String message2,final java.lang.String message3) {
			Object[] params = new Object[] {			message1,		message2,		message3 };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_ELEMENT_NOT_ALLOWED_IN_ATTRIBUTE,
				IStatus.ERROR,
				params, false
				);
			}
	
	/**
	 * Two strings under ERROR.
	 */
	public static final ParserOperationStatus BOTH_EXP_AND_VALUE_NOT_ALLOWED_IN_ATTRIBUTE(final java.lang.String message1,final java.lang.String message2) {
			Object[] params = new Object[] {			message1,		message2 };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_BOTH_EXP_AND_VALUE_NOT_ALLOWED_IN_ATTRIBUTE,
				IStatus.ERROR,
				params, false
				);
			}
	
	/**
	 * The only builder here taking four String parameters; all four go into params in argument
	 * order.
	 */
	public static final ParserOperationStatus INVALID_ELEMENT_TYPE_IN_ATTRIBUTE(final java.lang.String message1,final java.lang.String message2,final java.lang.String message3,final java.lang.String message4) {
			Object[] params = new Object[] {			message1,		message2,		message3,		message4 };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_INVALID_ELEMENT_TYPE_IN_ATTRIBUTE,
				IStatus.ERROR,
				params, false
				);
			}
	
	/**
	 * Three strings under ERROR, using the highest registered code in this class.
	 */
	public static final ParserOperationStatus MISSING_MANDATORY_ELEMENTS_IN_ATTRIBUTE(final java.lang.String message1,final java.lang.String message2,final java.lang.String message3) {
			Object[] params = new Object[] {			message1,		message2,		message3 };
			return new ParserOperationStatus(
				ParserOperationStatus.CODE_MISSING_MANDATORY_ELEMENTS_IN_ATTRIBUTE,
				IStatus.ERROR,
				params, false
				);
			}
	
}
