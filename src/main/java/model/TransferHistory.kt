package model

/**
 * One transferred file, kept in a Paper book ("data_history_send" for sent ones,
 * "data_history_receive" for received ones).
 */
data class TransferHistory(val originalFilePath: String = "", val type: String = "")
