/*
 * Gives each system message a fixed key string, so callers name a message by constant rather than
 * by a raw string. Each constant passes its key to the constructor, which stores it in the single
 * final field. getKey and toString both return that same key, so turning a constant into a String
 * yields the key, not the constant name. The constants hold no other state, and nothing in this
 * enum depends on their declaration order. Keys are not unique per constant: two constants below
 * share one key.
 */
package br.com.brivavel.visualstore.enums;

/**
 * Exibe as mensagens do sistema que são exibidas sendo chaveadas.
 *
 * Contém mensagens genéricas e especificas
 *
 */
public enum EnmMsgSysi18n {

    //Padrão
    CONFIRM_INCLUSION("confirm.inclusion.msg"), 
    /**
     * Generic confirmations and status notices. Most keys start with "data." but CONFIRM_INCLUSION
     * above has no prefix, so a key cannot be derived from the constant name and must be copied
     * exactly.
     */
    CONFIRM_EXCLUSION("data.confirm.exclusion"),
    CONFIRM_CANCELLATION("data.confirm.cancellation"),
    SAVED("data.saved.msg"),
    /**
     * The key does not repeat the constant's name, so search for the key string, not the constant,
     * when tracing a shown text back to code.
     */
    DATA_RELOAD("data.generic.msg.data.rechard"),
    GENERIC_CONFIRMATION("data.generic.confirm.msg"),
    CONFIRM_QUESTION("data.confirm.question"),
    CONFIRM_PROCESS_QUESTION("data.confirm.process.question"),
    CONFIRM_RESTORATION("data.confirm.restoration"), 
    CONFIRM_CONVERSION("data.confirm.conversion"),
    PROCESSES_NOT_FOUND("data.processes.not.found"),
    DELETED("data.deleted.msg"),
    THERE_ARE_NO_ITEMS_REGISTERED("there.are.no.itens.registered"),
    
    /**
     * Error and "nothing to show" notices, mixing "data."-prefixed and unprefixed keys as the
     * group above does.
     */
    ERROR_GENERATING_REPORT("error.generating.report"),
    ERROR_DURING_LOG_CONSISTENCE("data.consist.log.error"),
    THERE_IS_NO_NEXT_RECORD("there.is.no.next.record"),
    THERE_ARE_NO_EVENTS_LIST("data.there.are.no.events.to.list"),
    THERE_ARE_FIELDS_WITH_INVALID_VALUES("there.are.fields.with.invalid.values"),
    
    //Voltar atenção  
    CONFIRM_PRICES_UPDATING("data.confirm.prices.updating.stores"),    
    CONFIRM_LIST_CANCELLATION("data.confirm.calcellation.list"),
    CONFIRM_INCLUDE_ALL_STORES("data.confirm.include.all.stores"),
    THERE_IS_NO_PREVIOUS_RECORD("there.is.no.previous.record"),

    /**
     * The key carries a "painel.situacao.datalogs" prefix unlike its neighbours, and any entry for
     * it must use that full dotted path.
     */
    UPDATING_PANEL_MSG_WAIT("painel.situacao.datalogs.panel.msg.wait"),
        
    //Mensagens DataLogs - Pedido de certeza cadastro lojas    
    CONFIRM_ALL_SELECTED_STORE_EXCLUSION("data.confirm.all.selected.stores.exclusion"),
    /**
     * Selection and empty-list notices, then confirmations for store and model recharges, waits
     * for spreadsheet and report generation, and bulk exclusions.
     */
    THERE_IS_NO_ITEM_SELECTED("there.is.no.item.selected"),
    THERE_ARE_NO_ITEMS_TO_LIST("there.are.no.items.list"),    
    CONFIRM_STORES_RECHARGE("data.confirm.stores.recharge"),
    CONFIRM_MODELS_RECHARGE("data.confirm.models.recharge"),
    WAIT_FOR_SPREADSHEET_GENERATION("wait.for.the.spreadsheet.generation"),
    WAIT_FOR_REPORT_GENERATION("wait.for.the.reports.generation"),
    CONFIRM_CAMPAIGN_MODIFICATION("data.confirm.campaign.change"), 
    CONFIRM_TICKETS_GENERATION("confirm.tickets.generation"),
    CONFIRM_ALL_SELECTED_PRODUCTS_EXCLUSION("confirm.selected.products.exclusion"),
    CONFIRM_ALL_SELECTED_ELEMENTS_EXCLUSION("confirm.selected.elements.exclusion"),
    CONFIRM_SELECTED_FILTERS_EXCLUSIONS("confirm.selected.filters.exclusion"),
    
    /**
     * Short progress notices, then selection and range notices. Several keys state a comparison,
     * such as initial versus final date or store, but the check itself lives with the caller
     * because this enum only holds keys.
     */
    UPDATING("data.updating"),
    PROCESSING("data.processing"),
    THERE_IS_NO_EVENT_SELECTED("data.there.is.no.event.selected"),
    WAIT_FOR_THE_FILE_GENERATION("data.wait.file.generation"),
    STORE_NOT_SELECTED("store.not.selected"),
    THERE_IS_NO_DATE_SELECTED("there.is.no.date.selected"),    
    THERE_IS_NO_SALE_FOR_THE_DAY("there.is.no.sale.for.the.day"),
    THERE_IS_NO_INFORMATION_TO_GENERATE_THE_REPORT("there.is.no.information.to.generate.the.report"),
    MONTHLY_SALES_EVOLUTION("monthly.sales.evolution"),
    INITIAL_DATE_GREATER_THAN_FINAL_DATE("initial.date.greater.than.final.date"),
    INITIAL_STORE_MUST_BE_LESS_OR_EQUAL_THAN_FINAL_STORE("initial.store.must.be.less.or.equal.than.final.store"),
    /**
     * The key starts with "erro." and ends with ".verify.config", so it differs from the constant
     * name at both ends.
     */
    CAN_NOT_CONNECT_TO_INTEGRATION_DATABASE("erro.connecting.to.the.integration.database.verify.config"),
    THERE_ARE_NO_CHANGES_TO_LIST("there.are.no.changes.to.list"),
    CLUB_END_DATE_GREATER_THAN_OR_EQUAL_TO("club.end.date.greater.than.or.equal.to"),
    PROMOTION_END_DATE_GREATER_THAN_OR_EQUAL_TO("promotion.end.date.greater.than.or.equal.to"),
    FILE_NOT_FOUND("file.not.found"),
    ATTACHMENT_DIRECTORY_NOT_FOUND("attachment.directory.not.found"),
    FILE_NOT_COPIED("file.not.copied"),
    THERE_IS_NO_INFORMATION_FOR_SELECTED_STORE_AND_OR_PRODUCT("there.is.no.information.for.selected.store.and.or.product"),
    THERE_ARE_NO_INFORMATIONS("there.are.no.informations"),
    
    NO_INFO_SELECTED_FOR_CAMPAIGN_DATA("no.info.selected.for.campaign.data"),
    /**
     * Several constants are declared on one line here and below, and each still gets its own key
     * through the same constructor.
     */
    TAXES_TOTAL_NULL("taxes.total.null"), NO_INFORMATION("no.information"), INVALID_STORE_RANGE("invalid.store.range"),
    INVALID_POS_RANGE("invalid.pos.range"), INVALID_USER("invalid.user"), INVALID_DATE_RANGE("invalid.date.range"),
    EXISTING_COLUMN("existing.column"), MUST_BE_IN_THE_FORMAT("must.be.in.the.format"),
    MUST_BE_A_NUMBER("must.be.a.number"), 
    THERE_ARE_NO_COLUMNS_IN_THE_QUERY("there.are.no.columns.in.the.query"), 
    NO_REGISTRATION_FOR_STORE("no.registration.for.store"),
    LOG_IS_NOT_CONSISTED_FOR_THE_SELECTED_PERIOD("log.is.not.consisted.for.the.selected.period"),
    THERE_IS_INCONSISTENT_DAY_IN_THE_REQUESTED_PERIOD("there.is.inconsistent.day.in.the.requested.period"),
    THERE_ARE_INCOSISTENT_DAYS("there.are.incosistent.days"),
    
    //Janela Conferência de Caixa
    ENTER_INITIAL_STORE_NUMBER("enter.initial.store.number"),
    /**
     * Prompts of the cash-check window, with initial and final pairs for store numbers and
     * discount values, then notices about unconfigured items and inconsistent sales logs.
     */
    ENTER_FINAL_STORE_NUMBER("enter.final.store.number"),
    ENTER_TYPE_SALE("enter.type.sale"),
    ENTER_INITIAL_DISCOUNT_VALUE("enter.initial.discount.value"),
    ENTER_FINAL_DISCOUNT_VALUE("enter.final.discount.value"),
    ARE_NOT_CONFIGURED("are.not.configured"),
    THERE_IS_NO_STORE_ON_THE_LIST("there.is.no.store.on.the.list"),    
    SALES_LOG_OF_THIS_DATE_IS_INCONSISTENT("sales.log.of.this.date.is.inconsistent"),
    DO_YOU_WANT_TO_KEEP_SEARCHING_ANYWAY("do.you.want.to.keep.searching.anyway"),
    
    //Conferencia de tabela.
    FINISHER_TABLE_IS_EMPTY_CHECK("finisher.table.is.empty.check"),
    /**
     * Table-check notices, each naming one table that is empty or not parameterized.
     */
    COMPONENT_TABLE_IS_EMPTY_CHECK("component.table.is.empty.check"),
    FINISHER_TABLE_NOT_PARAMETERIZED_CHECK("finisher.table.not.parameterized.check"),
    
    //Janela Conferência de Caixa PDV
    ENTER_INITIAL_POS_NUMBER("enter.initial.pos.number"),
    /**
     * POS-number prompts, given as an initial and a final value like the store-number prompts
     * above.
     */
    ENTER_FINAL_POS_NUMBER("enter.final.pos.number"),
    
    /**
     * Validation notices for dates, hours, POS, stores and products follow, mostly as
     * invalid-initial and invalid-final pairs with a matching "must be less or equal" message.
     */
    INVALID_START_DATE("invalid.start.date"),
    INVALID_END_DATE("invalid.end.date"),
    INVALID_LAYOUT("invalid.layout"),
    DATE_MUST_BE_BEFORE_CURRENT_DAY("date.must.be.before.current.day"),
    USER_HAS_NO_PERMISSION_TO_THE_REGISTERED_STORES("user.has.no.permission.to.the.registered.stores"),
    /**
     * The 31-day limit appears only in the constant name and the key text, and nothing in this
     * enum enforces it. The key also drops the constant's leading "INVALID_PERIOD" words.
     */
    INVALID_PERIOD_INTERVAL_IT_MUST_BE_LESS_THAN_31_DAYS("interval.must.be.less.than.31.days"),
    PERIOD_OUT_OF_SELECTED_MOTH("period.out.of.selected.month"),
    /**
     * The 9999 ceiling is likewise only part of the key, so any check against it has to be written
     * where the message is raised.
     */
    QUANTITY_GREATHER_THAN_9999("quantity.greather.than.9999"),
    INEXISTENT_PRODUCT("inexistent.product"),
    INVALID_INITIAL_HOUR("invalid.initial.hour"),
    INITIAL_HOUR_OUT_OF_INTERVAL("initial.hour.out.of.interval"),
    INVALID_FINAL_HOUR("invalid.final.hour"),
    FINAL_HOUR_OUT_OF_INTERVAL("final.hour.out.of.interval"),
    INITIAL_HOUR_MUST_BE_LESS_OR_EQUAL_THAN_FINAL_HOUR("initial.hour.must.be.less.or.equal.than.final.hour"),
    INITIAL_POS_MUST_BE_LESS_OR_EQUAL_THAN_FINAL_POS("initial.pos.must.be.less.or.equal.than.final.pos"),
    INVALID_INITIAL_STORE("invalid.initial.store"),
    INVALID_FINAL_STORE("invalid.final.store"),
    INVALID_INITIAL_POS("invalid.initial.pos"),
    INVALID_FINAL_POS("invalid.final.pos"),
    INVALID_COUPONING("invalid.couponing"),
    NO_PERMISSION_TO_STORE("no.permission.to.store"),
    DESCRIPTION_UNREGISTERED_PRODUCT("description.unregistered.product"),    
    INVALID_INITIAL_PRODUCT("invalid.initial.product"),
    INVALID_FINAL_PRODUCT("invalid.final.product"),
    INVALID_PRODUCT_RANGE("invalid.product.range"),
    INVALID_PERIOD("invalid.period"),
    INVALID_DESCRIPTION("invalid.description"),
    CONFIRM_CLEAR_FILTERS("confirm.clear.filters"),
    ENTER_THE_NUMBER_OF_ITEMS_TO_PRINT("enter.number.itens.to.print"),
    CONFIRM_STATISTIC_EXCLUSION("confirm.statistic.exclusion.msg"),
    CONFIRM_UPDATE("confirm.update"),
    DO_YOU_WANT_CONTINUE("do.you.want.to.continue"),
    THERE_IS_NO_FILE_SELECTED("there.is.no.file.selected"),
    ERROR_LOADING_REGISTERED_RESEARCHES("error.loading.registered.researches"),
    
    //Situações Específicas
    POSSIBLE_GENERATION_ON_THE_DAY_AFTER_THE_MOVEMENT("possible.generation.on.the.day.after.the.movement"),
    /**
     * Specific-situation notices, including one that asks before the temporary directory is
     * cleared.
     */
    CHECK_WITH_STORE_WHAT_HAPPENED("check.with.store.what.happened"),
    THE_SYSTEM_WILL_CLEAR_THE_TEMPORARY_DIRECTORY_CONTINUE("the.system.will.clear.the.temporary.directory.continue"),
    //Promoções
    PRICES_SUCCESSFULLY_CANCELED("prices.successfully.canceled"), PROMOTION_NOT_REGISTERED("promotion.not.registred"),
    /**
     * Promotion and price-file loading notices, from success and missing-file messages to per-line
     * format, price, store, product and kit errors.
     */
    THERE_IS_NO_PRODUCT_IN_THE_LIST("there.is.no.product.in.the.list"), 
    PRICES_SUCCESSFULLY_APPLIED("prices.successfully.applied"), 
    FILE_PROMOTION_DOES_NOT_EXIST("file.promotion.does.not.exist"), INVALID_PROMOTION_FILE("invalid.promotion.file"),
    INVALID_FORMAT("invalid.format"), INVALID_PRICE("invalid.price"), PRICE_LESS_THAN("price.less.than"),
    STORE_DOES_NOT_EXIST("store.does.not.exist"),
    PRODUCT_DOES_NOT_EXIST_IN_THIS_STORE("product.does.not.exist.in.this.store"),
    KIT_DOES_NOT_EXIST_IN_THIS_STORE("kit.does.not.exist.in.this.store"), 
    INVALID_KIT("invalid.kit"),
    LOAD_CARRIED_OUT_WITH_ERRORS("load.carried.out.with.errors"), 
    ROWS_IMPORTED_FROM("rows.imported.from"),
    PROMOTION_LOADED_SUCCESSFULLY("promotion.loaded.successfully"), LINE_ERROR("line.error"),
    DIFFERENT_NUMBER_OF_COLUMNS_THAN_EXPECTED("different.number.of.columns.than.expected"),
    INVALID_TYPE("invalid.type"),
    UNABLE_TO_CREATE_FILE("unable.to.create.file"),
    ERROR_PRINTING("error.printing"),
    ERROR_READING_LAYOUT_FILE("error.reading.layout.file"),
    PRINTER_NOT_CONFIGURED("printer.not.configured"),
    PRINTER_NOT_MAPPED_ON_SERVER("printer.not.mapped.on.server"),
    MORE_THAN_SEQUENTIAL_QUANTITY("more.than.sequential.quantity"),
    RETURN_ALREADY_TIED_TO_A_COUPON_OR_ALREADY_CONTAINS_LOOSE_PRODUCTS("return.already.tied.to.a.coupon.or.already.contains.loose.products"),
    ERROR_LOADING_LOGICAL_MARKET("error.loading.logical.market"),
    /**
     * Numbered forms of the logical-market loading error, each with its own key ending in ".1" to
     * ".5", next to the unnumbered key above.
     */
    ERROR_LOADING_LOGICAL_MARKET_1("error.loading.logical.market.1"),
    ERROR_LOADING_LOGICAL_MARKET_2("error.loading.logical.market.2"),
    ERROR_LOADING_LOGICAL_MARKET_3("error.loading.logical.market.3"),
    ERROR_LOADING_LOGICAL_MARKET_4("error.loading.logical.market.4"),
    ERROR_LOADING_LOGICAL_MARKET_5("error.loading.logical.market.5"),
    PROMOTION_GENERATED_SUCCESSFULLY("promotion.generated.successfully"),
    
    //Mensagens de validações de telas
    AT_LEAST_ONE_DISCOUNT_AMOUNT_MUST_BE_GREATER_THAN("at.least.one.discount.amount.must.be.greater.than"),
    /**
     * Worded like the constant above, but named and keyed in Portuguese, so the two are separate
     * keys.
     */
    PELO_MENOS_UMA_QUANTIDADE_DO_DESCONTO_PRECISA_SER_MAIOR_QUE("pelo.menos.uma.quantidade.do.desconto.precisa.ser.maior.que"),
        
    //Mensagens do Cancelamento de Movimentacao
    STORES_SUCCESSFULLY_DELETED("stores.successfully.deleted"),
    
    //TELA DE CADASTRO DE PRODUTO 
    INVALID_TAX_BENEFIT_CODE("invalid.tax.benefit.code"),
    /**
     * Product-registration field checks follow, covering tax codes and rates, prices, promotion
     * and club dates, costs, shelf dimensions, points and associated packaging.
     */
    EFFECTIVE_ICMS_TAX_RATE_MUST_BE_NUMERIC("effective.icms.tax.rate.must.be.numeric"),
    REASON_INVALIDATION_EXEMPTION("reason.invalidation.exemption"),
    /**
     * This key is "packaging.cannot.be.empty", the same key as PACKAGING_CANNOT_BE_EMPTY further
     * down. Both therefore resolve to one entry, and editing that entry changes what both show.
     */
    SEQUENCE_INVALID_PACKAGING("packaging.cannot.be.empty"),
    INVALID_SALE_PRICE("invalid.sale.price"),
    INVALID_PROMOTION_START_DATE("invalid.promotion.start.date"),
    INVALID_PROMOTION_END_DATE("invalid.promotion.end.date"),
    INVALID_PROMOTION_PRICE("invalid.promotion.price"),
    INVALID_CLUB_PRICE("invalid.club.price"),
    INVALID_CLUB_START_DATE("invalid.club.start.date"),
    INVALID_CLUB_END_DATE("invalid.club.end.date"),
    MAXIMUM_PERCENTAGE_INVALID_DISCOUNT("maximum.percentage.invalid.discount"),
    INVALID_MAXIMUM_PROMOTION_QUANTITY("invalid.maximum.promotion.quantity"),
    COST_LAST_ENTRY_NO_INVALID_ICMS("cost.last.entry.no.invalid.icms"),
    AVERAGE_COST_WITHOUT_INVALID_ICMS("average.cost.without.invalid.icms"),
    INVALID_LAST_ICMS_ENTRY_COST("invalid.last.icms.entry.cost"),
    INVALID_AVERAGE_COST_WITH_ICMS("invalid.average.cost.with.icms"),
    INVALID_FRONT("invalid.front"),
    INVALID_STACK("invalid.stack"),
    /**
     * The key contains a capital D ("invalid.Depth"). Keys are compared as exact strings, so that
     * case must be kept.
     */
    INVALID_DEPTH("invalid.Depth"),
    ALIQUOT_INVALID_REDUCTION("aliquot.invalid.reduction"),
    INVALID_TAX_STATUS("invalid.tax.status"),
    INVALID_CFOP("invalid.cfop"),
    PROMOTION_START_DATE_GREATER_THAN_END_DATE("promotion.start.date.greater.than.end.date"),
    CLUB_START_DATE_GREATER_THAN_END_DATE("club.start.date.greater.than.end.date"),
    INVALID_ALIQUOT_PERCENTAGE("invalid.aliquot.percentage"),
    INVALID_MAXIMUM_TYPING_AMOUNT("invalid.maximum.typing.amount"),
    INVALID_INTEGRATION_CODE("invalid.integration.code"),
    INVALID_BASE_REDUCTION_PERCENTAGE("invalid.base.reduction.percentage"),
    BASE_REDUCTION_PERCENTAGE_MUST_BE_BETWEEN("base.reduction.percentage.must.be.between"),
    INVALID_COLLECTION_PERCENTAGE("invalid.collection.percentage"),
    PERCENTAGE_COLLECTION_MUST_BE_BETWEEN("percentage.collection.must.be.between"),
    PERCENTAGE_EXPENDITURE_GREATER_THAN("percentage.expenditure.greater.than"),
    PERCENTAGE_EXPENDITURE_LESS_THAN("percentage.expenditure.less.than"),
    INVALID_NUMBER_OF_POINTS("invalid.number.of.points"),
    INVALID_POINT_START_DATE("invalid.point.start.date"),
    INVALID_POINT_END_DATE("invalid.point.end.date"),
    POINTS_START_DATE_GREATER_THAN_END_DATE("points.start.date.greater.than.end.date"),
    POINTS_LESS_THAN("points.less.than"),
    INVALID_PRICE_TYPE("invalid.price.type"),
    INVALID_MATERIAL_CONVERSION_VALUE_MUST_BE_NUMERIC("invalid.material.conversion.value.must.be.numeric"),
    INVALID_MATERIAL_BUFFER_VALUE_MUST_BE_NUMERIC("invalid.material.buffer.value.must.be.numeric"), 
    ERROR_LOADING_GONDOLA_LABEL_FROM_PACKAGING("error.loading.gondola.label.from.packaging"),
    ERROR_LOADING_PACKAGING_SEQUENCE("error.loading.packaging.sequence"),
    ERROR_LOADING_ASSOCIATED_PACKAGING_STRING("error.loading.associated.packaging.string"),
    INVALID_PRODUCT_ID("invalid.product.id"),
    INVALID_STORE("invalid.store"),
    
    /**
     * Worded like AT_LEAST_ONE_DISCOUNT_AMOUNT_MUST_BE_GREATER_THAN above, but with its own
     * distinct key.
     */
    AT_LEAST_AN_AMOUNT_OF_THE_DISCOUNT_MUST_BE_GREATER_THAN("at.least.an.amount.of.the.discount.must.be.greater.than"),
    TRACK_INCONSISTENCY("track.inconsistency"),
    INVALID_ASSOCIATED_PRODUCT("invalid.associated.product"),
    INVALID_ASSOCIATED_PACKAGING("invalid.associated.packaging"),
    ASSOCIATED_PRODUCT_CANNOT_BE_THE_SAME_AS_THE_PRODUCT("associated.product.cannot.be.the.same.as.the.product"),
    ASSOCIATED_PRODUCT_HAS_NO_REGISTERED_WHOLESALE_PRICE("associated.product.has.no.registered.wholesale.price"),
    INVALID_MATERIAL_CONVERSION_CODE_PRODUCT_DOES_NOT_EXIST("invalid.material.conversion.code.product.does.not.exist"),
    ERROR_DELETING_STORES("error.deleting.stores"),
    ERROR_DELETING_STORE("error.deleting.store"),
    A_FILE_MUST_BE_SELECTED("a.file.must.be.selected"),
    DESCRIPTION_MUST_CONTAIN_AT_LEAST_3_CHARACTERS("description.must.contain.at.least.3.characters"),
    CARGO_HAS_NO_STORE("cargo.has.no.store"),
    ERROR_GENERATING_DOWNLOAD("error.generating.download"),
    EMPTY_FOLDER("empty.folder"),
    ERROR_GENERATING_LOAD("error.generating.load"),
    ERROR_GENERATING_FILE("error.generatin.file"),
    CONTAINER_NOT_FOUND("container.not.found"),
    NO_COUPON_TOTAL("no.coupon.total"),
    POS_NUMBER_MUST_BE_GREATER_THAN_ZERO("pos.number.must.be.greater.than.zero"),
    ALL_COUPON_ITEMS_HAVE_ALREADY_BEEN_RETURNED("all.coupon.items.have.already.been.returned"),
    /**
     * Period limits come in 15-, 7- and 60-day forms across this list. As with the 31-day key,
     * only the text carries the number.
     */
    DATE_PERIOD_CANNOT_BE_LONGER_THAN_15_DAYS("date.period.cannot.be.longer.than.15.days"),
    
    DATE_PERIOD_CANNOT_BE_LONGER_THAN_7_DAYS("date.period.cannot.be.longer.than.7.days"),
    CASADINHA_THERE_IS_NOT_EXIST("casadinha.there.is.not.exist"),
    /**
     * This key uses underscores where every other key in this enum uses dots, so its entry must
     * match that spelling.
     */
    THERE_IS_NOT_CASADINHA_ON_LIST("there_is_not_casadinha_on_list"),
    CASADINHA_ALREADY_ADDED("casadinha.already.added"),
    INVALID_ORIGIN_PRODUCT_FACTOR("invalid.origin.product.factor"),
    QUANTITY_OF_INVALID_ORIGIN_PRODUCT("quantity.of.invalid.origin.product"),
    QUANTITY_OF_INVALID_PROMOTED_PRODUCT("quantity.of.invalid.promoted.product"),
    /**
     * Shares its key with SEQUENCE_INVALID_PACKAGING above.
     */
    PACKAGING_CANNOT_BE_EMPTY("packaging.cannot.be.empty"),
    PRODUCT_NOT_REGISTERED("product.not.registered"),
    INVALID_PROMOTED_QUANTITY("invalid.promoted.quantity"),
    QUANTITY_LESS_THAN_PROMOTED_QUANTITY("quantity.less.than.promoted.quantity"),
    INVALID_CAMPAIGN_TYPE("invalid.campaign.type"),
    CONFIRM_SAVE_ORIGIN("confirm.save.origin"),
    CONFIRM_SAVE_PROMOTED("confirm.save.promoted"),
    DO_YOU_CONFIRM_EXPORTING_TO_PROMOTED("do.you.confirm.exporting.to.promoted"),
    DO_YOU_CONFIRM_REPLICATING_RULES("do.you.confirm.replicating.rules"),
    PRODUCT_WITH_WHOLESALE_PRICE_FOR_THE_STORE("product.with.wholesale.price.for.the.store"),
    INVALID_QUANTITY_FOR_SELECTED_ORIGIN_TYPE("invalid.quantity.for.selected.origin.type"),
    INVALID_DISCOUNT_TYPE("invalid.discount.type"), INVALID_VALUE("invalid.value"),
    INVALID_QUANTITY("invalid.quantity"),
    
    THERE_ARE_NO_ITEMS_TO_SAVE("there.are.no.items.to.save"),
    
    DATE_PERIOD_CANNOT_BE_LONGER_THAN_60_DAYS("date.period.cannot.be.longer.than.60.days"),
    CPF_INVALID("cpf.invalid"),
    
    CONFIRM_COPY("confirm.copy"),

    /**
     * This is the last constant, and its semicolon ends the list. A new constant goes before it
     * with a comma, or after it with the semicolon moved.
     */
    IT_IS_NECESSARY_TO_SELECT_A_RECORD("it.is.necessary.to.select.a.record");
    
    /**
     * The only per-constant state, set once by the constructor and never changed.
     */
    private final String key;

    /**
     * Enum constructors are implicitly private, so the constants above are the only instances and
     * every key is fixed when the class loads.
     */
    EnmMsgSysi18n(String key) {
        this.key = key;
    }

    public String getKey() {
        // Returns the same value as toString, so either may be used.
        return this.key;
    }

    @Override
    public String toString() {
        // Replaces the default, which returns the constant's name, so converting a constant to a
        // String gives its key, for example "data.saved.msg" for SAVED.
        return this.key;
    }
}
