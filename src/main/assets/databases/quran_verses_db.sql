-- Build: rm -f quran_verses_db.db && sqlite3 quran_verses_db.db < quran_verses_db.sql
-- Source of quran_verses_db.db (QuranVersesDatabase, SQLiteAssetHelper version 18): Quran topics
-- and their verses (para_id = juz, surah_id, verse_id, all 1-based).
PRAGMA user_version = 18;
CREATE TABLE tbl_topics (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE tbl_topics_detail (id INTEGER PRIMARY KEY, name_id INTEGER, para_id INTEGER, surah_id INTEGER, verse_id INTEGER);
INSERT INTO tbl_topics (id, name) VALUES (1, 'Oneness of Allah'), (2, 'Seeking Refuge'), (3, 'Guidance'), (4, 'Mercy of Allah');
INSERT INTO tbl_topics_detail (id, name_id, para_id, surah_id, verse_id) VALUES
(1, 1, 30, 112, 1), (2, 1, 1, 1, 5),
(3, 2, 30, 113, 1), (4, 2, 30, 114, 1),
(5, 3, 1, 1, 6),
(6, 4, 1, 1, 1), (7, 4, 1, 1, 3);
