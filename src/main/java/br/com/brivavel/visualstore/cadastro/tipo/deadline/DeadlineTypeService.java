/*
 * Wraps one DeadlineTypeDAO, and every method works through that DAO's shared current record,
 * returning that record after it is replaced or changed. save refuses an insert whose code already
 * exists by writing an error onto the record instead of saving it.
 */
package br.com.brivavel.visualstore.cadastro.tipo.deadline;

import java.util.List;

public class DeadlineTypeService {

    private DeadlineTypeDAO deadlineTypeDAO;

    public DeadlineTypeService() {
        deadlineTypeDAO = new DeadlineTypeDAO();
    }

    public DeadlineTypeService(int idUserLogged) {
        deadlineTypeDAO = new DeadlineTypeDAO(idUserLogged);
    }

    public DeadlineTypeMdb save(final DeadlineTypeMdb deadlineType) {
        deadlineTypeDAO.setData(deadlineType);

        // The duplicate check only blocks records in insert mode; an existing id in edit mode goes
        // on to save.
        if (deadlineTypeDAO.isExist(deadlineType.getId()) && deadlineType.isInclusao()) {
            // Errors are reset first so that only the duplicate message remains on the returned
            // record.
            deadlineType.erros.inicializar();
            deadlineType.erros.gerarErro("Tipo Prazo já existe, tente outro código.");

            return deadlineType;
        }

        deadlineTypeDAO.save();
        return deadlineTypeDAO.getData();
    }

    public DeadlineTypeMdb findByOne(final DeadlineTypeMdb deadlineType) {
        return findByOne(deadlineType.getId());
    }


    public DeadlineTypeMdb findByOne(final int deadlineTypeId) {
        // The returned object is the DAO's shared record, so a later call on this service can
        // change it.
        deadlineTypeDAO.edit(deadlineTypeId);
        return deadlineTypeDAO.getData();
    }

    /**
     * The argument is ignored; every row is returned.
     */
    public List<DeadlineTypeMdb> findAll(final DeadlineTypeMdb deadlineType) {
        return deadlineTypeDAO.getAll();
    }

    public DeadlineTypeMdb delete(final DeadlineTypeMdb deadlineType) {
        deadlineTypeDAO.setData(deadlineType);
        deadlineTypeDAO.remove(deadlineType.getId());
        return deadlineTypeDAO.getData();
    }

    public void enableInsertMode() {
        // The record is marked as an insert before the DAO itself switches to insert mode.
        deadlineTypeDAO.getData().setInclusao();
        deadlineTypeDAO.enableInsertMode();
    }
}
