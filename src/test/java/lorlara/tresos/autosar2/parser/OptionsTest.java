/*
 * Uses the AUTOSAR 4.8.0 fixtures to test how reader options, writer options and a few system
 * properties change what is read or written. The options helper builds a string map from key=value
 * texts. The private write helper writes to a new numbered file in the temporary directory,
 * asserts the status OK and returns the file text, and reRead writes text to a file and reads it
 * back. Most tests write the same trees with and without one option and compare the texts or the
 * dumps. System properties are set only inside withProperty, which clears them in a finally block,
 * so a failing call does not leave them set for later tests.
 */
package lorlara.tresos.autosar2.parser;

import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.FACTORY;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.assertOk;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.broken;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.data;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.dump;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.find;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.has;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.modelOf;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ar_package.elements.ECUC_MODULE_CONFIGURATION_VALUES;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.datamodel2.asc.attribute.ShortName;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.asc.parser.AbstractASParserFactory;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.attribute.PassiveAttribute;
import lorlara.tresos.datamodel2.data.attribute.XPathAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.AbstractXMLParser;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.StreamResource;
import lorlara.tresos.datamodel2.utility.AscWriterOptions;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * What the plug-in does differently when the host passes options (AUTOSAR 4.8.0 data): validation on reading and
 * writing, the writer and reader options, mustParse, parallel writing and the writer cache, comments.
 */
class OptionsTest {

	/**
	 * Every read and write in this class uses this content type.
	 */
	private static final ContentType CT = AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_480;

	/**
	 * JUnit fills this field with a new directory for each test, because each test method runs on
	 * a new instance.
	 */
	@TempDir
	Path dir;

	/**
	 * Numbers the files of write and reRead in one shared sequence per test instance. The first
	 * write goes to written-1.arxml and a reRead after it goes to reread-2.arxml.
	 */
	private int files;

	@Test
	void validationOnReadingReportsWhatBreaksTheXsd() throws Exception {
		// The package short name becomes 130 letters V. The test expects plain reading to accept
		// this and validated reading to reject it.
		Path file = broken(dir, data("asc480", "values.arxml"), "<SHORT-NAME>Values</SHORT-NAME>",
				"<SHORT-NAME>" + "V".repeat(130) + "</SHORT-NAME>");
		OperationStatus plain = OperationStatus.getOkStatus();
		// Without options no XSD validation runs, so the long name is expected to read as OK.
		read(CT, file, null, plain);
		assertOk(plain);
		OperationStatus validated = OperationStatus.getOkStatus();
		// This overload takes an options map, and validation=true makes the read check the file
		// against the XSD.
		read(CT, file, null, options("validation=true"), validated);
		assertFalse(validated.isOk());
		assertTrue(has(validated, AbstractXMLParser.CODE_XML_ERROR));
		// without the length check the schema that does not limit short names is used
		OperationStatus unlimited = OperationStatus.getOkStatus();
		// withProperty sets the property to true only for this one read and clears it afterwards.
		withProperty(ShortName.PROPERTY_LENGTH_CHECK_DISABLED, () -> read(CT, file, null, options("validation=true"), unlimited));
		assertOk(unlimited);
	}

	@Test
	void validationOnWritingChecksTheFileAndWarnsWithoutLengthCheck() throws Exception {
		// modelOf turns the definition trees into the schema that the values are read against and
		// written with.
		DataModel schema = modelOf(defs());
		List<INode> values = values(schema);
		OperationStatus checked = OperationStatus.getOkStatus();
		// A validated write with the length check still on is expected to pass without the length
		// warning.
		write(values, schema, checked, "validation=true");
		assertOk(checked);
		assertFalse(has(checked, ASPathOperationStatus.CODE_SHORT_NAME_LENGTH_DISABLED_WARNING));
		OperationStatus unlimited = OperationStatus.getOkStatus();
		withProperty(ShortName.PROPERTY_LENGTH_CHECK_DISABLED, () -> write(values, schema, unlimited, "validation=true"));
		// With the length check disabled, the validated write stays OK but reports that the check
		// was off.
		assertTrue(unlimited.isOk() && has(unlimited, ASPathOperationStatus.CODE_SHORT_NAME_LENGTH_DISABLED_WARNING));
		OperationStatus unchecked = OperationStatus.getOkStatus();
		withProperty(ShortName.PROPERTY_LENGTH_CHECK_DISABLED, () -> write(values, schema, unchecked));
		// Without validation the warning is absent even with the check disabled, so it belongs to
		// validated writes only.
		assertFalse(has(unchecked, ASPathOperationStatus.CODE_SHORT_NAME_LENGTH_DISABLED_WARNING));
	}

	@Test
	void defaultsAndDefaultMultiplicitiesAreLeftOutOnRequest() throws Exception {
		List<INode> defs = defs();
		// Each write goes to its own numbered file, so the three texts can be compared side by
		// side.
		String all = write(defs, null, ok());
		String noDefaults = write(defs, null, ok(), "writeDefaults=false");
		String noZeroLower = write(defs, null, ok(), "skipDefaultMultiplicityAttributes=true");
		assertTrue(all.contains("<LOWER-MULTIPLICITY>1</LOWER-MULTIPLICITY>"), all);
		assertFalse(noDefaults.contains("<LOWER-MULTIPLICITY>1</LOWER-MULTIPLICITY>"), noDefaults);
		// The text without defaults is read back, and its dump must equal that of the original
		// trees.
		assertEquals(dump(defs), dump(reRead(noDefaults, null)), "1..1 is what a missing multiplicity means");
		assertTrue(all.contains("<LOWER-MULTIPLICITY>0</LOWER-MULTIPLICITY>"), all);
		// skipDefaultMultiplicityAttributes is expected to drop the zero lower bounds that a full
		// write includes.
		assertFalse(noZeroLower.contains("<LOWER-MULTIPLICITY>0</LOWER-MULTIPLICITY>"), noZeroLower);
	}

	@Test
	void variationPointsAreWrittenOnlyWithAllVariants() throws Exception {
		DataModel schema = modelOf(defs());
		// The variation point is inserted right after the DEFINITION-REF of the Target container
		// in the values.
		String target = "<DEFINITION-REF DEST=\"ECUC-PARAM-CONF-CONTAINER-DEF\">/AUTOSAR_Test/Mod/Target</DEFINITION-REF>";
		String criterion = "<MATCHING-CRITERION-REF DEST=\"POST-BUILD-VARIANT-CRITERION\">/Crit/C1</MATCHING-CRITERION-REF>";
		Path file = broken(dir, data("asc480", "values.arxml"), target, target + "<VARIATION-POINT><POST-BUILD-VARIANT-CONDITIONS>"
				+ "<POST-BUILD-VARIANT-CONDITION>" + criterion + "<VALUE>1</VALUE></POST-BUILD-VARIANT-CONDITION>"
				+ "</POST-BUILD-VARIANT-CONDITIONS></VARIATION-POINT>");
		OperationStatus status = OperationStatus.getOkStatus();
		List<INode> values = read(CT, file, schema, status);
		assertOk(status);
		// By default the writer is expected to leave the variation point out even though it was
		// read.
		assertFalse(write(values, schema, ok()).contains("<VARIATION-POINT>"));
		// With writeAllVariants the variation point comes back, and its criterion ref is the
		// element looked for.
		assertTrue(write(values, schema, ok(), "writeAllVariants=true").contains(criterion));
	}

	@Test
	void alwaysAddIndexWithSuppressedSortingKeepsTheTreeOrderAndIndexes() throws Exception {
		DataModel schema = modelOf(defs());
		List<INode> values = values(schema);
		// This find takes a predicate and is expected to return the module configuration under the
		// package root.
		INode module = find(values.get(0), each -> "MODULE-CONFIGURATION".equals(each.getNodeType()));
		INode first = null;
		INode second = null;
		// Collects the first two IDENTIFIABLE children in child-list order. Any later ones are
		// ignored.
		for (INode child : module.getChilds()) {
			if ("IDENTIFIABLE".equals(child.getNodeType())) {
				if (first == null) {
					first = child;
				} else if (second == null) {
					second = child;
				}
			}
		}
		// Removing first and adding it again leaves first after second in the child list. The
		// checks below expect the suppressed-sorting write to keep that order and the default
		// write to undo it.
		module.removeChild(first, ok());
		module.addChild(first, ok());
		// multi-instance containers sit in a list of the bound definition, as the host binds them
		INode target = find(module, "Target0");
		// A list node named Target of type MAP is created to hold Target0.
		INode list = ASDataModelFactory.INSTANCE.createNode("Target", ListDataNode.class, "MAP");
		module.removeChild(target, ok());
		list.addChild(target, ok());
		module.addChild(list, ok());

		// The default write sorts the children again, so first is expected ahead of second and no
		// INDEX element is written.
		String sorted = write(values, schema, ok());
		assertTrue(position(sorted, first) < position(sorted, second), sorted);
		assertFalse(sorted.contains("<INDEX>"), sorted);
		OperationStatus status = OperationStatus.getOkStatus();
		// All three options are set together: tree order is kept, indexes are written, and Target0
		// inside the list is expected with INDEX 5 from the offset. Some element must still carry
		// INDEX 0.
		String kept = write(values, schema, status, "alwaysAddIndex=true", "suppressElementSorting=true", "indexOffSet=5");
		assertOk(status);
		assertTrue(position(kept, first) > position(kept, second), kept);
		assertTrue(kept.contains("<INDEX>0</INDEX>"), kept);
		assertTrue(kept.matches("(?s).*<SHORT-NAME>Target0</SHORT-NAME>\\s*<INDEX>5</INDEX>.*"), kept);
		// With both options set there is no mismatch to report, so neither mismatch code may
		// appear.
		assertFalse(has(status, ParserOperationStatus.CODE_ALWAYS_ADD_INDEX)
				|| has(status, ParserOperationStatus.CODE_ALWAYS_ADD_INDEX_NOT_SET));

		OperationStatus indexOnly = OperationStatus.getOkStatus();
		// alwaysAddIndex alone is reported with its own code, and sorting still takes place. The
		// write helper already asserted the status OK, so the code leaves the status OK.
		String stillSorted = write(values, schema, indexOnly, "alwaysAddIndex=true");
		assertTrue(has(indexOnly, ParserOperationStatus.CODE_ALWAYS_ADD_INDEX));
		assertTrue(position(stillSorted, first) < position(stillSorted, second), stillSorted);
		OperationStatus sortingOnly = OperationStatus.getOkStatus();
		// Suppressing sorting without alwaysAddIndex is reported with the NOT_SET code, which also
		// leaves the status OK.
		write(values, schema, sortingOnly, "suppressElementSorting=true");
		assertTrue(has(sortingOnly, ParserOperationStatus.CODE_ALWAYS_ADD_INDEX_NOT_SET));
	}

	@Test
	void calculatedAttributesAndPreservedDefinitionGoToAdminData() throws Exception {
		List<INode> defs = defs();
		String plain = write(defs, null, ok());
		String calculated = write(defs, null, ok(), "writeCalculatedAttributesToAdminData=true");
		String preserved = write(defs, null, ok(), "preserveDefinition=true");
		// Without either option the written definitions are expected to have no ADMIN-DATA at all.
		assertFalse(plain.contains("<ADMIN-DATA>"), plain);
		// The calculated attributes are expected in a VALIDATIONS group that holds a CHILD_ENABLE
		// group.
		assertTrue(calculated.matches("(?s).*<SDG GID=\"VALIDATIONS\">\\s*<SDG GID=\"CHILD_ENABLE\">.*"), calculated);
		// Reading the admin data back restores CHILD_ENABLE as an attribute of the Gen container.
		assertTrue(dump(reRead(calculated, null)).contains("Gen [IDENTIFIABLE] CHILD_ENABLE="));
		assertTrue(preserved.contains("<SD GID=\"GUI_INDEX\">1</SD>"), preserved);
		// preserveDefinition is expected to store the GUI index and the release, asc:4.8.0, as SD
		// entries.
		assertTrue(preserved.matches("(?s).*<SDG GID=\"RELEASE\">\\s*<SD GID=\"VALUE\">asc:4.8.0</SD>.*"), preserved);
		// The preserved GUI index reads back as an attribute named with a double-underscore
		// prefix.
		assertTrue(dump(reRead(preserved, null)).contains("__GUI_INDEX=1"));
	}

	@Test
	void uuidsAreGivenToGeneratedLiteralsOnRequest() throws Exception {
		String mode = "<ECUC-ENUMERATION-PARAM-DEF>";
		// The fixture is copied with changes into a new file instead of being altered through
		// broken.
		String text = Files.readString(data("asc480", "defs.arxml"), StandardCharsets.UTF_8);
		Path file = dir.resolve("uuid.arxml");
		// The non-greedy (?s) pattern removes every LITERALS block, even across lines. The
		// enumeration definition gets the fixed UUID u-mode.
		Files.writeString(file, text.replaceAll("(?s)<LITERALS>.*?</LITERALS>", "").replace(mode,
				"<ECUC-ENUMERATION-PARAM-DEF UUID=\"u-mode\">"), StandardCharsets.UTF_8);
		OperationStatus status = OperationStatus.getOkStatus();
		List<INode> defs = read(CT, file, null, status);
		assertOk(status);
		// The expected output has a literal named undefined in place of the removed ones, and %s
		// holds the expected attribute text.
		String literal = "(?s).*<ECUC-ENUMERATION-LITERAL-DEF%s>\\s*<SHORT-NAME>undefined</SHORT-NAME>.*";
		// An empty format argument expects the literal element to carry no attribute.
		assertTrue(write(defs, null, ok()).matches(String.format(literal, "")));
		// With writeUUIDs the literal is expected to get a 36-character UUID string made of hex
		// digits and dashes.
		assertTrue(write(defs, null, ok(), "writeUUIDs=true").matches(String.format(literal, " UUID=\"[-0-9a-f]{36}\"")));
	}

	@Test
	void calculatedRangesAreCommentedOrSkipped() throws Exception {
		List<INode> defs = defs();
		// An invalid-range XPath attribute with a test on ../Max is attached to Count, which makes
		// its range a calculated value.
		XPathAttribute range = new XPathAttribute(IAttributeConstants.ATTR_INVALID, null);
		range.addTest("../Max", null, null);
		((ISchemaNode) find(defs.get(0), "Count")).setDataAttribute(range, ok());
		OperationStatus status = OperationStatus.getOkStatus();
		// This status is kept so the calculated-attribute warning can be checked after the helper
		// has asserted it OK.
		String commented = write(defs, null, status);
		assertTrue(has(status, ASPathOperationStatus.CODE_CALCULATED_ATTRIBUTE_WARNING));
		// The writer is expected to put an @Calculated comment with Count's path right in front of
		// a MAX element.
		assertTrue(commented.matches("(?s).*<!-- @Calculated /AUTOSAR_Test/Mod/Gen/Count: [^>]*-->\\s*<MAX>.*"), commented);
		String skipped = write(defs, null, ok(), "skipAutosarRangeAttributes=true");
		assertFalse(skipped.contains("@Calculated"), skipped);
		// skipAutosarRangeAttributes drops both the comment and that one MAX. If the commented
		// text holds n MAX elements, the skipped text holds n - 1.
		assertEquals(count(commented, "<MAX>") - 1, count(skipped, "<MAX>"));
	}

	@Test
	void calculatedEnableIsMarkedByCommentsAroundTheMultiplicity() throws Exception {
		List<INode> defs = defs();
		XPathAttribute enable = new XPathAttribute(IAttributeConstants.ATTR_ENABLE, null);
		// The enable expression on Ratio refers to the Enabled sibling, so its enable becomes a
		// calculated value.
		enable.addTest("../Enabled = 'true'", null, null);
		((ISchemaNode) find(defs.get(0), "Ratio")).setDataAttribute(enable, ok());
		String written = write(defs, null, ok());
		// A calculated enable is expected to show as comments that wrap a lower multiplicity of 0
		// right after Ratio's short name.
		assertTrue(written.matches("(?s).*<SHORT-NAME>Ratio</SHORT-NAME>\\s*<!-- @Calculated /AUTOSAR_Test/Mod/Gen/Ratio: [^>]*-->"
				+ "\\s*<LOWER-MULTIPLICITY>0</LOWER-MULTIPLICITY>\\s*<!-- @CalculatedEnd -->.*"), written);
	}

	@Test
	void importerInfoIsWrittenAsAnnotationAndReadBackWhenSwitchedOn() throws Exception {
		List<INode> defs = defs();
		// Count gets an import-info attribute with the value FromTool.
		find(defs.get(0), "Count").setAttribute(new PassiveAttribute(IAttributeConstants.ATTR_IMPORT_INFO,
				new String[] { "FromTool" }), ok());
		// Without the property the importer info is not expected in the file.
		assertFalse(write(defs, null, ok()).contains(":IMPORTER_INFO:"));
		// With the property set, the info is expected inside ANNOTATION-ORIGIN after an
		// :IMPORTER_INFO: marker.
		String written = withProperty("writeImporterInfoAttributes", () -> write(defs, null, ok()));
		assertTrue(written.matches("(?s).*<ANNOTATION-ORIGIN>[^<]*:IMPORTER_INFO:FromTool</ANNOTATION-ORIGIN>.*"), written);
		// The property must also be on while reading back, or the annotation would not be turned
		// into the attribute.
		String tree = withProperty("writeImporterInfoAttributes", () -> dump(reRead(written, null)));
		assertTrue(tree.contains("IMPORTER_INFO=FromTool"), tree);
	}

	@Test
	void optionalDefinitionsMappedAsListsWriteTheSame() throws Exception {
		List<INode> asNodes = defs();
		OperationStatus status = OperationStatus.getOkStatus();
		// With mapOptionalAsLists the optional Ratio definition is expected to be read as a list
		// around a Ratio node.
		List<INode> asLists = read(CT, data("asc480", "defs.arxml"), null, options("mapOptionalAsLists=true"), status);
		assertOk(status);
		// The group captures the indentation of the Ratio list line, and \1 plus two spaces
		// requires the FLOAT node on the next line one level deeper.
		assertTrue(dump(asLists).matches("(?s).*\\n( *)Ratio \\[[^\\]]*\\]\\n\\1  Ratio \\[FLOAT\\].*"), dump(asLists));
		assertNotEquals(dump(asNodes), dump(asLists));
		// The trees differ, but both must produce the same file text.
		assertEquals(write(asNodes, null, ok()), write(asLists, null, ok()));
	}

	@Test
	void mustParseAnswersWhetherChangedOptionsNeedANewParse() throws Exception {
		// The reader from the factory is cast to ASParser to reach mustParse and parse directly.
		ASParser parser = (ASParser) FACTORY.createReader(new StreamResource(data("asc480", "defs.arxml"), CT));
		Map<String, String> first = options("validation=false", "writeUUIDs=false");
		assertTrue(parser.mustParse(first, null, ok()), "nothing parsed yet");
		// The parse gets the first options and no schema, and later calls compare against these.
		parser.parse(first, null, null, ok());
		// writeUUIDs only affects writing, so changing it alone must not require a new parse.
		assertFalse(parser.mustParse(options("validation=false", "writeUUIDs=true"), null, ok()), "a writing option");
		assertTrue(parser.mustParse(options("validation=true", "writeUUIDs=false"), null, ok()));
		// Validation and mapOptionalAsLists change what is read, so each one alone requires a new
		// parse.
		assertTrue(parser.mustParse(options("validation=false", "mapOptionalAsLists=true"), null, ok()));
		// A new DataModel in place of the null schema used by parse also requires a new parse.
		assertTrue(parser.mustParse(first, new DataModel(), ok()), "another schema");
	}

	@Test
	void packagesWrittenInParallelGiveTheSameFileAsSerially() throws Exception {
		// Each fixture gets a second, renamed copy of its package, so there is more than one
		// package to write.
		Path defsFile = twoPackages(data("asc480", "defs.arxml"), "AUTOSAR_Test");
		Path valuesFile = twoPackages(data("asc480", "values.arxml"), "Values");
		OperationStatus status = OperationStatus.getOkStatus();
		List<INode> defs = read(CT, defsFile, null, status);
		DataModel schema = modelOf(defs);
		List<INode> values = read(CT, valuesFile, schema, status);
		assertOk(status);
		// The same admin-data options are passed to the serial write and to every parallel write
		// of the definitions.
		String[] adminData = { "writeCalculatedAttributesToAdminData=true", "preserveDefinition=true" };
		// disableParallelRunning gives serial baseline texts to compare against.
		String serialDefs = withProperty("disableParallelRunning", () -> write(defs, null, ok(), adminData));
		String serialValues = withProperty("disableParallelRunning", () -> write(values, schema, ok()));
		// The parallel writes are repeated three times, and each one must equal the serial text
		// exactly.
		for (int i = 0; i < 3; i++) {
			assertEquals(serialDefs, write(defs, null, ok(), adminData));
			assertEquals(serialValues, write(values, schema, ok()));
		}
	}

	@Test
	void theWriterCacheServesAModuleUntilItsModelChanges() throws Exception {
		DataModel schema = modelOf(defs());
		List<INode> values = values(schema);
		INode module = find(values.get(0), each -> "MODULE-CONFIGURATION".equals(each.getNodeType()));
		// The writer options are built from an empty options map, the schema and the content type,
		// and the trees to write are then set on them.
		WriterOptions options = new WriterOptions(AscWriterOptions.createFromOptionsMap(options(), schema), CT);
		options.setNodes2Write(values);
		// With parserCache on, writing the same unchanged module twice is expected to return the
		// identical Content object.
		Content first = withProperty("parserCache", () -> ECUC_MODULE_CONFIGURATION_VALUES.doWrite(module, options, ok()));
		assertSame(first, withProperty("parserCache", () -> ECUC_MODULE_CONFIGURATION_VALUES.doWrite(module, options, ok())));
		((IValueNode) find(module, "Count")).setValue("43", 1024, ok());
		Content changed = withProperty("parserCache", () -> ECUC_MODULE_CONFIGURATION_VALUES.doWrite(module, options, ok()));
		assertNotSame(first, changed);
		// The changed module must produce new content that holds the new value.
		assertTrue(changed.getXML(true).contains("<VALUE>43</VALUE>"));
		// Without the property each write is expected to create new content instead of reusing the
		// cached one.
		assertNotSame(changed, ECUC_MODULE_CONFIGURATION_VALUES.doWrite(module, options, ok()));
	}

	// ---- helpers

	private List<INode> defs() throws Exception {
		// Reads the definitions without a schema and fails the test at once if the read is not OK.
		OperationStatus status = OperationStatus.getOkStatus();
		List<INode> roots = read(CT, data("asc480", "defs.arxml"), null, status);
		assertOk(status);
		return roots;
	}

	private List<INode> values(DataModel schema) throws Exception {
		// Reads the values against the given schema and fails the test at once if the read is not
		// OK.
		OperationStatus status = OperationStatus.getOkStatus();
		List<INode> roots = read(CT, data("asc480", "values.arxml"), schema, status);
		assertOk(status);
		return roots;
	}

	/** Writes the trees with the options (key=value) and returns the file written. */
	private String write(List<INode> roots, DataModel schema, OperationStatus status, String... options) throws Exception {
		// The counter is increased before use, so no two files written during one test share a
		// name.
		Path file = dir.resolve("written-" + (++files) + ".arxml");
		// The qualified call is needed because this private write shadows the statically imported
		// write of the same name.
		ArxmlTestSupport.write(CT, file, roots, schema, options(options), status);
		// Because this assertion runs inside the helper, tests can only look for codes that leave
		// the status OK.
		assertOk(status);
		return Files.readString(file, StandardCharsets.UTF_8);
	}

	private List<INode> reRead(String text, DataModel schema) throws Exception {
		// reRead shares the counter with write, so written and re-read files never collide.
		Path file = dir.resolve("reread-" + (++files) + ".arxml");
		Files.writeString(file, text, StandardCharsets.UTF_8);
		OperationStatus status = OperationStatus.getOkStatus();
		List<INode> roots = read(CT, file, schema, status);
		assertOk(status);
		return roots;
	}

	/** A copy of the file with its package twice, the second one renamed. */
	private Path twoPackages(Path source, String name) throws Exception {
		String text = Files.readString(source, StandardCharsets.UTF_8);
		// The text runs from the first opening AR-PACKAGE to the end of the last closing one, so
		// nested packages are copied whole. The length is added so that the closing tag is
		// included.
		String pkg = text.substring(text.indexOf("<AR-PACKAGE>"), text.lastIndexOf("</AR-PACKAGE>") + "</AR-PACKAGE>".length());
		// The short name and every path segment /name/ get the suffix B. For example, /Values/Mod
		// becomes /ValuesB/Mod, while a path that ends at the name itself is left alone.
		String copy = pkg.replace("<SHORT-NAME>" + name + "</SHORT-NAME>", "<SHORT-NAME>" + name + "B</SHORT-NAME>")
				.replace("/" + name + "/", "/" + name + "B/");
		Path file = dir.resolve("two-" + source.getFileName());
		// The renamed copy is placed right after the original package text.
		Files.writeString(file, text.replace(pkg, pkg + copy), StandardCharsets.UTF_8);
		return file;
	}

	private static Map<String, String> options(String... keyValues) {
		// Each text is split at its first equals sign, so a value may itself contain equals signs,
		// and a later duplicate key overwrites an earlier one. A text without an equals sign makes
		// substring throw StringIndexOutOfBoundsException.
		Map<String, String> options = new HashMap<String, String>();
		for (String each : keyValues) {
			options.put(each.substring(0, each.indexOf('=')), each.substring(each.indexOf('=') + 1));
		}
		return options;
	}

	private static OperationStatus ok() {
		// Gives a fresh OK status for calls whose status the test never inspects.
		return OperationStatus.getOkStatus();
	}

	/** Runs with the system property set to true, then clears it. */
	private static <T> T withProperty(String name, Callable<T> call) throws Exception {
		// The property is always set to the text true, whatever the caller wants.
		System.setProperty(name, "true");
		try {
			return call.call();
		} finally {
			// The property is cleared, not restored, so any value set before the call is lost.
			System.clearProperty(name);
		}
	}

	private static int position(String xml, INode node) {
		// Returns the offset of the node's SHORT-NAME element, or -1 if it is absent, and the
		// order checks compare these offsets.
		return xml.indexOf("<SHORT-NAME>" + node.getName() + "</SHORT-NAME>");
	}

	private static int count(String text, String part) {
		// The part is quoted so regex characters in it match literally. The -1 limit keeps
		// trailing empty pieces, so in a<MAX>b<MAX> the split gives three pieces and the count is
		// 2.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	void adminDataWrittenFromAReReadModuleDefinitionIsTheSame() throws Exception {
		// Writing the admin data, reading it back and writing again must give exactly the same
		// text, so admin data that was read does not change the output.
		String first = write(defs(), null, ok(), "writeCalculatedAttributesToAdminData=true");
		assertEquals(first, write(reRead(first, null), null, ok(), "writeCalculatedAttributesToAdminData=true"));
	}

	@Test
	void readOnlyIsWrittenBesideTheEditableOfAListChild() throws Exception {
		OperationStatus status = OperationStatus.getOkStatus();
		// The status is reused for the attribute changes and for the write, so any error from
		// setting an attribute fails the write helper's OK check.
		List<INode> defs = read(CT, data("asc480", "defs.arxml"), null, options("mapOptionalAsLists=true"), status);
		((ISchemaNode) find(defs.get(0), "Gen")).setDataAttribute(new PassiveAttribute(IAttributeConstants.ATTR_READONLY,
				new String[] { "true" }), status);
		((ISchemaNode) find(defs.get(0), "Ratio")).setDataAttribute(new PassiveAttribute(IAttributeConstants.ATTR_EDITABLE,
				new String[] { "false" }), status);
		String written = write(defs, null, status, "writeCalculatedAttributesToAdminData=true");
		// Marking Gen read-only is expected to show as a READONLY origin entry in the admin data.
		assertTrue(written.contains("<SD GID=\"ORIGIN\">READONLY</SD>"), written);
		// Ratio is a list child under mapOptionalAsLists, and its editable flag is expected to be
		// written with a LIST-NODE entry naming it.
		assertTrue(written.contains("<SD GID=\"LIST-NODE\">Ratio</SD>"), written);
	}

	@Test
	void adminDataIsCheckedWhereverEbAsrStudioStandsInSdgs() throws Exception {
		// The admin data is inserted right after the first closing DESC tag of the definitions.
		String at = "</DESC>";
		OperationStatus empty = OperationStatus.getOkStatus();
		// An empty SDGS group must read without problems.
		read(CT, broken(dir, data("asc480", "defs.arxml"), at, at + "<ADMIN-DATA><SDGS></SDGS></ADMIN-DATA>"), null, empty);
		assertOk(empty);
		// This nested multiplicity group is placed twice in the second SDG, after an unrelated
		// group. That checks that the duplicate is found even when the tool group is not the first
		// one.
		String twice = "<SDG GID=\"XPATH-MULTIPLICITY\"><SDG GID=\"LOWER-MULTIPLICITY\"><SDG GID=\"EXPRESSION\"><SD>1</SD></SDG></SDG></SDG>";
		OperationStatus second = OperationStatus.getOkStatus();
		read(CT, broken(dir, data("asc480", "defs.arxml"), at, at + "<ADMIN-DATA><SDGS><SDG GID=\"OWN\"><SD GID=\"A\">1</SD></SDG>"
				+ "<SDG GID=\"EB-ASR-STUDIO\">" + twice + twice + "</SDG></SDGS></ADMIN-DATA>"), null, second);
		// The duplicated group is expected to be reported as a duplicate attribute.
		assertTrue(has(second, ParserOperationStatus.CODE_DUPLICATE_ATTRIBUTE_IN_ARXML_BASED_SCHEMA), ArxmlTestSupport.problems(second));
	}
}
